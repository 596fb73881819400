/*
 * Checks for a newer app build: checkUpdate posts an empty form to the latest-version endpoint and
 * compares the reply's VersionCode with the installed versionCode. A strictly larger code opens a
 * CustomTypeDialog whose OK opens DownloadUrl in whatever app handles it; for a forced version the
 * dialog can't be cancelled and declining sends FINISH_HOME to the handler. When started from
 * settings, an equal or older reply sends ALREADY_NEWEST, and fromSetting also sets both
 * DialogCallback flags.
 */
package com.mt.yikao.widget.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.Urls;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.view.CustomTypeDialog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Asks the server for the latest app version. A newer one is offered in a dialog whose OK opens its
 * download address; declining a forced one sends FINISH_HOME. Asked from settings, an app that is
 * already the newest sends ALREADY_NEWEST.
 */
public class UpdateManager {
    /**
     * The owner's handler tells these two messages apart by value: FINISH_HOME reuses
     * AppConstant.REQUEST_CODE, ALREADY_NEWEST is 31.
     */
    public static final int FINISH_HOME = AppConstant.REQUEST_CODE;
    public static final int ALREADY_NEWEST = 31;

    private final Activity activity;
    private final Application application;
    private final Object tag;
    private final boolean fromSetting;
    private final Handler handler;

    public UpdateManager(Activity activity, Application application, Object tag, boolean fromSetting, Handler handler) {
        this.activity = activity;
        this.application = application;
        this.tag = tag;
        this.fromSetting = fromSetting;
        this.handler = handler;
    }

    public void checkUpdate() {
        HttpEntity entity = new HttpEntity();
        // An empty but non-null map makes PostRequest send an empty URL-encoded form.
        entity.setMap(new HashMap<String, String>());
        entity.setTag(Urls.GetLatestAppVersion);
        HttpUtils.post(entity).tag(tag).execute(new DialogCallback<Version>(activity, fromSetting, fromSetting) {
            @Override
            public void onSuccess(Version version, Call call, Response response) {
                // Example: installed 12 and server 13 shows the dialog; server 12 or a null
                // version shows nothing unless fromSetting.
                if (version != null && version.VersionCode > installedVersionCode()) {
                    showUpdateDialog(version);
                } else if (fromSetting) {
                    handler.sendEmptyMessage(ALREADY_NEWEST);
                }
            }

            @Override
            public void onFailure(TentativeJson json) {
            }
        });
    }

    private int installedVersionCode() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as 0, so any positive server code is treated as newer.
            return 0;
        }
    }

    private void showUpdateDialog(final Version version) {
        // No dialog for a screen that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        final CustomTypeDialog dialog = new CustomTypeDialog(activity);
        dialog.setTitle("发现新版本 " + version.VersionName);
        dialog.setContent(version.Content);
        dialog.setCancelable(!version.IsForce);
        dialog.setOnDialogClickListener(new CustomTypeDialog.OnDialogClickListener() {
            @Override
            public void onCustomDialogOKClick() {
                dialog.dismiss();
                // OK never sends FINISH_HOME, even for a forced version; the download link is
                // handed to whichever app handles it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.DownloadUrl)));
            }

            @Override
            public void onCustomDialogCancelClick() {
                dialog.dismiss();
                if (version.IsForce) {
                    handler.sendEmptyMessage(FINISH_HOME);
                }
            }
        });
        dialog.show();
    }

    /**
     * The server's latest version.
     */
    public static class Version {
        int VersionCode;
        String VersionName = "";
        String DownloadUrl = "";
        boolean IsForce;
        String Content = "";
    }
}
