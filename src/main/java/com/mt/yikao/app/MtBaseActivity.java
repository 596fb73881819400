/*
 * Base for the app's activities that keeps BaseActivity's presenter and model typing and adds
 * menu-bean navigation: scan routes open ScanQRCodeActivity, other routes open MainActivity with
 * the URL in a bundle. The lifecycle overrides only forward to the superclass.
 */
package com.mt.yikao.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.baseapp.AppManager;
import com.mt.yikao.bean.menu.SetMenuBean;
import com.mt.yikao.ui.ScanQRCodeActivity;
import com.mt.yikao.ui.main.MainActivity;

public abstract class MtBaseActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity<T, E> {
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 跳转到指定的Activity
     */
    public void GoActivity(SetMenuBean bean) {
        // True when the bean type is a prefix of "native", such as "native" itself.
        if ("native".startsWith(bean.getType())) {
            // A null class means the URL matched no native route, so nothing is started.
            Class clazz = getGoActivity(bean.getUrl());
            if (clazz != null)
                startActivity(clazz);
        } else if ("".equals(bean.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.URL, bean.getUrl());
            if (!TextUtils.isEmpty(bean.getUrl())) {
                String murl = bean.getUrl().toLowerCase();
                // When the lowercased URL ends with one of these paths, every tracked activity is
                // finished before MainActivity starts, so the back stack is cleared.
                if (murl.endsWith("moments/index") || murl.endsWith("") || murl.endsWith("bigdata/index") || murl.endsWith("user/index")) {
                    AppManager.getAppManager().finishAllActivity();
                }
            }
            startActivity(MainActivity.class,bundle);
        }
    }


    /**
     * 获取跳转Class的对象
     */
    public Class getGoActivity(String url) {
        // A case-sensitive prefix match: "common/scan?x=1" matches, "Common/Scan" does not.
        if (url.startsWith(ActivityModelConfig.commonScan)) {//扫一扫
            return ScanQRCodeActivity.class;
        } else {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
