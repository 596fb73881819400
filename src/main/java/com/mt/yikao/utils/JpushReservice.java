/*
 * Handles taps on push notifications by opening the pushed page inside the app. When the
 * notification-opened action arrives, it reads the extra JSON, takes its "param" string and
 * appends it to the web base URL after "dispatch/push?". If the app process is alive,
 * SecondActivity is started with that URL. When neither MainActivity nor SecondActivity is in the
 * foreground, SecondActivity is stacked on a newly started MainActivity. If the app is not alive,
 * only a log line is written.
 */
package com.mt.yikao.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.SecondActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReservice extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other broadcast action is ignored.
        if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            StringBuffer sb = new StringBuffer();
            Bundle bundle = intent.getExtras();
            String res = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e("推送数据"+res+"-------------"+intent.getData());
            if(res!=null&&!"".equals(res)){
                String param = "";
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing "param" key or bad JSON leaves param empty, so the URL ends right
                    // after "dispatch/push?"; for param "id=5" the result is the base URL followed
                    // by "dispatch/push?id=5".
                    param = jsonObject.getString("param");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String paramwebStr=AppUtils.getWebBaseURL() + "dispatch/push?"+param;
                LogUtils.e("推送地址"+paramwebStr);
                if (SystemUtils.isAppAlive(context,"com.mt.yikao")){
                    LogUtils.e("aaaa");
                    if (AppUtils.isForeground(context,"com.mt.yikao.ui.main.MainActivity")){//主页面在前台可点击状态
                        Intent notificationIntent = new Intent(context, SecondActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                        // Activity.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString(AppConstant.URL,paramwebStr);
                        notificationIntent.putExtras(bundle1);
                        context.startActivity(notificationIntent);
                    }else if(AppUtils.isForeground(context,"com.mt.yikao.ui.main.SecondActivity")){//第二引导页面在前台可点击
                        Intent notificationIntent2 = new Intent(context, SecondActivity.class);
                        notificationIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString(AppConstant.URL,paramwebStr);
                        notificationIntent2.putExtras(bundle1);
                        context.startActivity(notificationIntent2);
                    }else {
                        Intent notificationIntent1 = new Intent(context, MainActivity.class);
                        notificationIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent notificationIntent2 = new Intent(context, SecondActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString(AppConstant.URL,paramwebStr);
                        notificationIntent2.putExtras(bundle1);
                        // Only the first intent carries FLAG_ACTIVITY_NEW_TASK, which Android
                        // requires when starting activities from a non-Activity context;
                        // SecondActivity is placed above MainActivity, so leaving it returns to
                        // the main screen.
                        context.startActivities(new Intent[]{notificationIntent1,notificationIntent2});
                    }
                }else{
                    LogUtils.e("hhhhh");
                 }
            }
        }
    }
}
