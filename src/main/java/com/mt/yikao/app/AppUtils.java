package com.mt.yikao.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.baseapp.AppManager;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.login.IndexActivity;

import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import imagepicker.ImagePickerActivity;

/**
 * Base URLs, page addresses, image loading and small helpers shared by the screens.
 */
public class AppUtils {
    /**
     * When set (e.g. "http://127.0.0.1:8901/"), this system property points the API base at that
     * server and the web base at its "web/" folder, whatever AppConstant.MODE says.
     */
    public static final String SERVER_PROPERTY = "yikao.server";

    private static long lastTimeStamp;

    public static String getBaseURL() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        switch (AppConstant.MODE) {
            case 0:
                return Urls.HTTP_BASE_URL_KF;
            case 1:
                return Urls.HTTP_BASE_URL_CS;
            default:
                return Urls.HTTP_BASE_URL_ZS;
        }
    }

    public static String getWebBaseURL() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server + "web/";
        }
        switch (AppConstant.MODE) {
            case 0:
                return Urls.WEB_HTTP_BASE_URL_KF;
            case 1:
                return Urls.WEB_HTTP_BASE_URL_CS;
            default:
                return Urls.WEB_HTTP_BASE_URL_ZS;
        }
    }

    /**
     * A page path such as "Answer/Index" becomes an address on the web base; a full address stays.
     */
    public static String InitWebUrlNoParm(String url, Context context) {
        String path = url.trim();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getWebBaseURL() + path;
    }

    /**
     * The query parameters of an address such as "news/details?NewsId=3".
     */
    public static HashMap<String, String> getUrlParamsMap(String url) {
        HashMap<String, String> params = new HashMap<>();
        int start = url.indexOf('?');
        if (start >= 0) {
            Uri uri = Uri.parse("param://x/" + url.substring(start));
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    /**
     * True when the named activity class is the one in front.
     */
    public static boolean isForeground(Context context, String className) {
        Activity current = AppManager.getAppManager().currentActivity();
        return current != null && current.getClass().getName().equals(className);
    }

    /**
     * Logs the stored user out, as the settings screen and a page's jsLogout do.
     */
    public static void logOut(Activity activity) {
        DBManager manager = new DBManager(activity);
        List<UserEntity> list = manager.queryUserList();
        // Only the first stored user is deleted. A null or empty list skips deletion but still
        // logs out.
        if (list != null && list.size() > 0) {
            manager.deleteUser(list.get(0));
        }
        // IndexActivity is started before every tracked activity is finished.
        activity.startActivity(new Intent(activity, IndexActivity.class));
        AppManager.getAppManager().finishAllActivity();
        // The 1 is the sequence number JPush hands back in its alias callback.
        JPushInterface.deleteAlias(activity, 1);
    }

    /**
     * A time key that is different on every call.
     */
    public static synchronized String getTimeStamp() {
        lastTimeStamp = Math.max(System.currentTimeMillis(), lastTimeStamp + 1);
        return String.valueOf(lastTimeStamp);
    }

    public static void chooseOnePicNocrop(Activity activity, int requestCode) {
        ImagePickerActivity.start(activity, requestCode, 1);
    }

    /**
     * Fits the images of a loaded page to the screen width.
     */
    public static void imgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
    }

    public static ImageLoader getImageLoader() {
        return new ImageLoader();
    }

    public static class ImageLoader {
        public void displayImage(Activity activity, String url, ImageView imageView) {
            if (!activity.isFinishing()) {
                Glide.with(activity).load(url).into(imageView);
            }
        }

        public void displayImage(Activity activity, String url, ImageView imageView, int placeholder) {
            if (!activity.isFinishing()) {
                Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(imageView);
            }
        }
    }
}
