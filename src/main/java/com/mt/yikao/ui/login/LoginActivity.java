/*
 * Phone-and-password login screen. Text watchers keep the confirm button enabled only while both
 * inputs hold text, and they insert spaces into the phone number as it is typed. Confirm strips
 * those spaces and posts Mobile and Password to Urls.LOGIN. On success the user becomes the only
 * row in the DBManager table and a loginsuccess event closes IndexActivity. A profile fetch then
 * copies the nickname and head image into that row and into the recent-login list kept in shared
 * preferences. MainActivity is started before this screen finishes.
 */
package com.mt.yikao.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.app.Urls;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.utils.HttpInstance;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.utils.SharedPreferencesUtils;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.okhttp.request.PostRequest;
import com.mt.yikao.widget.view.ClearEditText;
import com.mt.yikao.widget.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends MtBaseActivity implements View.OnClickListener {

    @Bind(R.id.id_title_bar)
    CustomTitleBar mid_title_bar;
    @Bind(R.id.input_phone)
    ClearEditText minput_phone;
    @Bind(R.id.input_pwd)
    ClearEditText minput_pwd;
    @Bind(R.id.confirm)
    TextView mconfirm;
    @Bind(R.id.isShowPwd)
    CheckBox isShowPwd;
    /**
     * Set in initView; Login's success path does nothing while it is still null.
     */
    DBManager manager;


    @OnClick(R.id.forget_pwd)
    void forget_pwd() {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstant.Type, "1");
        startActivity(RegisterActivity.class, bundle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mid_title_bar.setTitle(this.getString(R.string.login));
        minput_pwd.setIsShowClear(false);
        setListen();

        manager = DBManager.getInstance(this);

    }


    private void setListen() {
        mconfirm.setOnClickListener(this);
        // Run once before any typing, so the button starts grey and unclickable while both fields
        // are empty.
        setBtnIsClick();
        minput_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 1 means one character was typed. When the length reaches 3 or 8, a
                // space is appended and the cursor moved to the end, giving the groups 3-4-4
                // (eleven digits show as thirteen characters). Deletions and multi-character
                // pastes get no spaces.
                if (count == 1) {
                    int length = s.toString().length();
                    if (length == 3 || length == 8) {
                        minput_phone.setText(s + " ");
                        minput_phone.setSelection(minput_phone.getText().toString().length());
                    }
                }
                // Runs on every change, including the one caused by setText above, so the button
                // state follows the formatted text.
                setBtnIsClick();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        minput_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnIsClick();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        isShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again; in both
                // cases the cursor is put back at the end of the text.
                if (isChecked) {
                    minput_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    minput_pwd.setSelection(minput_pwd.getText().toString().length());
                } else {
                    minput_pwd.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    minput_pwd.setSelection(minput_pwd.getText().toString().length());
                }

            }
        });

    }

    private void setBtnIsClick() {
        // Only emptiness is checked here, so a phone field holding just spaces enables the button;
        // onClick checks again after stripping the spaces.
        if (!TextUtils.isEmpty(minput_phone.getText().toString()) && !TextUtils.isEmpty(minput_pwd.getText().toString())) {
            mconfirm.setBackgroundResource(R.drawable.bg_color_yellow);
            mconfirm.setClickable(true);
        } else {
            mconfirm.setBackgroundResource(R.drawable.bg_color_gley);
            mconfirm.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        String mobile = null;
        String pwd;
        switch (v.getId()) {
            case R.id.confirm:
                // Strips the spaces that the phone watcher inserted, so "138 1234 5678" is sent as
                // "13812345678".
                mobile = minput_phone.getText().toString().replace(" ", "");
                pwd = minput_pwd.getText().toString();
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd)) {
                    Login(mobile, pwd);

                }
                break;
        }
    }

    /**
     * 登录
     */
    public void Login(String userPhone, String pwd) {
        // The request body uses the keys Mobile and Password, and the endpoint name travels as the
        // entity tag.
        Map<String, String> map = new HashMap<>();
        map.put("Mobile", userPhone);
        map.put("Password", pwd);
        HttpEntity entity = new HttpEntity();
        entity.setMap(map);
        entity.setTag(Urls.LOGIN);//接口名字
        PostRequest request = HttpUtils.post(entity);
        request.tag(this);
        // The callback is built with this activity and true; onFailure adds no handling of its
        // own.
        request.execute(new DialogCallback<UserEntity>(this, true) {
            @Override
            public void onSuccess(UserEntity userEntity, Call call, Response response) {
                if (manager != null) {
                    if (userEntity != null) {
                        // This is posted before the database work, so IndexActivity finishes even
                        // when the block below fails and this screen stays open.
                        mRxManager.post(AppConstant.loginsuccess,true);

                        // An exception anywhere in this block ends it with a toast. MainActivity is
                        // then not started and this screen stays open.
                        try {
                            // Every stored user is deleted first, so the table holds only the new
                            // login; queryUserList is read again below to confirm the insert.
                            for (UserEntity old : manager.queryUserList()) {
                                manager.deleteUser(old);
                            }
                            manager.insertUser(userEntity);
                            showLongToast("登录成功!");
                            List<UserEntity> user_list = manager.queryUserList();
                            if (user_list.size() > 0) {
                                //写入本地文件
                                SaveUserList(userEntity, manager);
                                startActivity(MainActivity.class);
                                LogUtils.e("queryUserList--after--->" + user_list.get(0).getMobile() + "---"
                                        + user_list.get(0).getId());

                                // Registers the stored user's userId as the JPush alias, with 1 as
                                // the sequence number.
                                JPushInterface.setAlias(getContext(), 1, user_list.get(0).getUserId());
                                LoginActivity.this.finish();

                            }
                        } catch (Exception e) {
                            showShortToast("登录失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(TentativeJson json) {

            }
        });
    }

    /**
     * 保存
     */
    private void SaveUserList(UserEntity userinfo, final DBManager manager) {
        // userinfo is only null-checked; the data written comes from the GetUserHomeInfo response,
        // and the listener for it is set after the call is made.
        if (userinfo != null) {
            HttpInstance.getInstance().GetUserHomeInfo(this);
            HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen() {
                @Override
                public void success(Object userEntity) {
                    UserEntity user = (UserEntity) userEntity;
                    if (user != null) {
                        String username = user.getNickName();
                        String headImgUrl = user.getHeadImg();
                        if (manager != null) {
                            List<UserEntity> user_list = manager.queryUserList();
                            if (user_list.size() > 0) {
                                UserEntity storedUser = user_list.get(0);//取出单设备登录的账号
                                storedUser.setNickName(username);
                                storedUser.setHeadImg(headImgUrl);
                                // The row is updated before saveLoginList, so the database and the
                                // preferences list both get the fresh nickname and head image.
                                manager.updateUser(storedUser);
                                saveLoginList(storedUser);
                                LogUtils.e(manager.queryUserList().get(0).getNickName());
                            }
                        }

                    }
                }

                @Override
                public void error(Object s) {


                }
            });


        }
    }

    /**
     * 保存登录列表
     */
    private void saveLoginList(UserEntity userEntity) {
        // Recent logins are kept in the preferences file AppConstant.filename under AppConstant.keyname.
        // The newest is first, with one entry per userId and no size limit. For example, [A,B,C]
        // becomes [B,A,C] after B logs in, and [D,A,B,C] after a new user D logs in.
        boolean ishave = false;
        int j = 0;
        List<UserEntity> list = SharedPreferencesUtils.readList2(LoginActivity.this, AppConstant.filename, AppConstant.keyname, UserEntity.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Entries are matched by userId only, and the index of the first match is kept in
                // j.
                if (list.get(i).getUserId().equals(userEntity.getUserId())) {
                    ishave = true;
                    j = i;
                    break;
                } else {
                    ishave = false;
                }
            }
            if (!ishave) {
                list.add(0, userEntity);
                SharedPreferencesUtils.writeList(LoginActivity.this, AppConstant.filename, AppConstant.keyname, list);
            } else {
                // The old entry is dropped and the fresh object is put first, so the stored copy
                // also takes on the updated nickname and head image.
                list.remove(j);
                list.add(0, userEntity);
                SharedPreferencesUtils.writeList(LoginActivity.this, AppConstant.filename, AppConstant.keyname, list);
            }
        } else {
            // A missing or empty list becomes a list holding only this user.
            list.add(userEntity);
            SharedPreferencesUtils.writeList(LoginActivity.this, AppConstant.filename, AppConstant.keyname, list);
        }

    }


}
