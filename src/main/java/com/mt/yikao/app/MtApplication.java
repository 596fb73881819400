package com.mt.yikao.app;

import com.jaydenxiao.common.baseapp.BaseApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: keeps the app context for the base library and starts push.
 */
public class MtApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
    }
}
