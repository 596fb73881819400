/*
 * Settings screen that shows the stored user's head image and a version label, and turns three
 * rows into actions: switching account, logging out after a confirm dialog, and checking for an
 * app update. initView wires each of these to its own bound view. The update check reports back
 * through the handler field, which answers "already newest" with a toast and "finish home" by
 * closing all tracked activities.
 */
package com.mt.yikao.ui.main;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.StatusBarCompat;
import com.mt.yikao.R;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.widget.update.UpdateManager;
import com.mt.yikao.widget.view.CustomTitleBar;
import com.mt.yikao.widget.view.CustomTypeDialog;
import com.mt.yikao.widget.view.EaseImageView;

import java.util.List;

public class SettingActivity extends MtBaseActivity {
    @Bind(R.id.rl_change)
    RelativeLayout  rl_change;
    @Bind(R.id.rl_exit)
    RelativeLayout  rl_exit;
    @Bind(R.id.iv_icon)
    EaseImageView   iv_icon;
    @Bind(R.id.tv_versionCode)
    TextView        tv_versioncode;
    @Bind(R.id.id_title_bar)
    CustomTitleBar  title_bar;
    @Bind(R.id.rl_code)
    RelativeLayout  rl_code;
    public static SettingActivity instance = null;
    private UpdateManager updateManager;


    /**
     * Besides returning the layout, this sets the status bar to black each time it is called.
     */
    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * The order of these calls does not matter, because each helper touches a different bound
     * view.
     */
    @Override
    public void initView() {
        title_bar.setTitle("设置");
        SetIcon();
        ChangeAccount();
        ExitAccount();
        SetVersionCode();
        CheckUpdate();
    }

    private void CheckUpdate() {
        //检查版本升级
        rl_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh UpdateManager and replaces the previous one in
                // updateManager; passing handler is what lets the result come back as a message
                // handled below.
                updateManager = new UpdateManager(SettingActivity.this, getApplication(), null, true, handler);
                updateManager.checkUpdate();
            }
        });
    }

    private void ChangeAccount() {
        if (rl_change != null) {
            rl_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(AccountManageActivity.class);
                }
            });
        }
    }

    /**
     * The label is a fixed string and is not read from the installed package.
     */
    private void SetVersionCode() {
        if (tv_versioncode != null) {
            tv_versioncode.setText("V1.0.0");
        }
    }

    private void ExitAccount() {
        if (rl_exit != null) {
            rl_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap; its OK button runs AppUtils.logOut and
                    // its cancel button only closes it.
                    final CustomTypeDialog dialog = new CustomTypeDialog(SettingActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setContent("确定退出账号？");
                    dialog.show();
                    dialog.setOnDialogClickListener(new CustomTypeDialog.OnDialogClickListener() {
                        @Override
                        public void onCustomDialogOKClick() {
                            // If any step throws, the remaining steps are skipped and a toast says
                            // that logging out failed; the dialog closes either way.
                            try {
                                AppUtils.logOut(SettingActivity.this);
                            } catch (Exception e) {
                                showShortToast("退出失败");
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCustomDialogCancelClick() {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the locally stored users and shows the first one's head image in iv_icon, passing
     * R.drawable.youkemr to the loader along with the URL. With no stored user nothing is loaded,
     * and the icon keeps what the layout gives it.
     */
    private void SetIcon() {
        DBManager dbManager = new DBManager(this);
        if (dbManager != null) {
            List<UserEntity> users = dbManager.queryUserList();
            if (users.size() > 0) {
                AppUtils.getImageLoader().displayImage(SettingActivity.this, users.get(0).getHeadImg(), iv_icon, R.drawable.youkemr);
            }
        }
    }

    /**
     * The handler is created with the activity, so it runs on the main thread and can show toasts.
     * Only ALREADY_NEWEST and FINISH_HOME are acted on; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UpdateManager.ALREADY_NEWEST:
                    LogUtils.e("已是最新版本");
                    ToastUitl.showShort("已是最新版本");
                    break;
                // FINISH_HOME closes every activity the AppManager tracks, which ends the app's
                // visible screens.
                case UpdateManager.FINISH_HOME:
                    AppManager.getAppManager().finishAllActivity();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
