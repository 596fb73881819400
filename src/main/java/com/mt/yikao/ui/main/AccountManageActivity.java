/*
 * Lists accounts read from shared preferences and marks the one whose UserId matches the first
 * user in the database. A tap verifies that account's access token through the shared
 * HttpInstance. On success, switchTo replaces every stored user with the chosen one, sets the push
 * alias to its UserId and restarts at MainActivity. On failure, a toast reports the login as
 * expired.
 */
package com.mt.yikao.ui.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.jaydenxiao.common.baseapp.AppManager;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.adapter.AccountManageAdapter;
import com.mt.yikao.utils.HttpInstance;
import com.mt.yikao.utils.SharedPreferencesUtils;
import com.mt.yikao.widget.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts from the recent-login list; tapping one whose token is still valid makes it the
 * stored user and reopens MainActivity.
 */
public class AccountManageActivity extends MtBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((CustomTitleBar) findViewById(R.id.id_title_bar)).setTitle("切换账号");
        List<UserEntity> list = SharedPreferencesUtils.readList2(this, AppConstant.filename, AppConstant.keyname, UserEntity.class);
        // A missing list becomes empty, so the adapter always receives a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        List<UserEntity> stored = DBManager.getInstance(this).queryUserList();
        // -1 means no entry matches the stored user. If the same UserId appears twice, the later
        // index wins because the loop does not stop at the first match.
        int current = -1;
        for (int i = 0; i < list.size(); i++) {
            if (!stored.isEmpty() && list.get(i).getUserId().equals(stored.get(0).getUserId())) {
                current = i;
            }
        }
        AccountManageAdapter adapter = new AccountManageAdapter(this, list, current);
        adapter.setonItemClick(new AccountManageAdapter.ItemClick() {
            @Override
            public void onItemClick(int position, final UserEntity result) {
                // The listener is set on the shared instance just before VerifyAccessToken; result
                // is final so the callback can pass it to switchTo.
                HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen() {
                    @Override
                    public void success(Object o) {
                        switchTo(result);
                    }

                    @Override
                    public void error(Object o) {
                        showShortToast("该账号登录已过期，请重新登录");
                    }
                });
                HttpInstance.getInstance().VerifyAccessToken(AccountManageActivity.this, result.getAccessToken());
            }
        });
        RecyclerView recycler = (RecyclerView) findViewById(R.id.account_list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    private void switchTo(UserEntity user) {
        DBManager manager = DBManager.getInstance(this);
        // Every stored user is deleted before the insert, so the chosen account ends up as the
        // only row.
        for (UserEntity old : manager.queryUserList()) {
            manager.deleteUser(old);
        }
        // Clearing the id lets the insert assign a fresh key, rather than reuse the one the
        // account carried when it was saved to the list.
        user.setId(null);
        manager.insertUser(user);
        JPushInterface.setAlias(this, 1, user.getUserId());
        startActivity(MainActivity.class);
        // MainActivity is started before the tracked activities are finished, the same order
        // AppUtils.logOut uses.
        AppManager.getAppManager().finishAllActivity();
    }
}
