// Stand-in for the JPush SDK: push is a service; this starts the wake-up of other apps' push services and keeps the alias locally.
package cn.jpush.android.api;

import android.content.Context;

import cn.jiguang.b.a_2;
import cn.jiguang.e.JServiceHelper;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
        a_2.c_2 = context.getPackageName();
        JServiceHelper.start(context.getApplicationContext(), 0);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
