/*
 * Base for the app's fragments that turns a SetMenuBean into navigation, with a runtime permission
 * step before the scan screen. GoActivity saves the bean in pendingMenuBean, resolves native
 * routes through getGoActivity and sends other types to SecondActivity with a rewritten URL. For
 * the scan route, getScanActivity checks camera and storage permissions; if any is missing it
 * requests them and returns null, so GoActivity starts nothing yet. onRequestPermissionsResult
 * then either calls GoScanActivity, which replays pendingMenuBean, or shows a dialog when any
 * permission was refused.
 */
package com.mt.yikao.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.base.BaseModel;
import com.jaydenxiao.common.base.BasePresenter;
import com.jaydenxiao.common.baseapp.AppManager;
import com.mt.yikao.bean.menu.SetMenuBean;
import com.mt.yikao.ui.ScanQRCodeActivity;
import com.mt.yikao.ui.main.IssueActivity;
import com.mt.yikao.ui.main.SecondActivity;
import com.mt.yikao.ui.main.fragment.index.NewsDetailsActivity;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.widget.view.CustomTypeDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class MtBaseFragment<T extends BasePresenter, E extends BaseModel> extends BaseFragment<T, E> {
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Written by every GoActivity call and read by GoScanActivity after the permission reply;
     * GoActivity must run first, since GoScanActivity reads it without a null check.
     */
    private SetMenuBean pendingMenuBean;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops both lists on destroy; getScanActivity and onRequestPermissionsResult recreate
        // them when they find null.
        if (deniedResults != null)
            deniedResults=null;

        if (missingPermissionList != null)
            missingPermissionList=null;
    }

    /**
     * 跳转到指定的Activity
     */
    public void GoActivity(SetMenuBean bean) {

        pendingMenuBean=bean;

        LogUtils.e(bean.getUrl());

        if ("native".startsWith(bean.getType())) {
            Class clazz = getGoActivity(bean.getUrl());

            Bundle bundle = new Bundle();
            if (clazz != null) {
                // The parameter map is attached under URL_KEY only when the URL has query
                // parameters; otherwise the bundle goes out empty.
                if (!AppUtils.getUrlParamsMap(bean.getUrl()).isEmpty()) {
                    bundle.putSerializable(AppConstant.URL_KEY, AppUtils.getUrlParamsMap(bean.getUrl()));
                }
                startActivity(clazz, bundle);
                LogUtils.e("" + bean.getUrl());
            }

        } else if ("".equals(bean.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.URL, AppUtils.InitWebUrlNoParm(bean.getUrl(), getActivity()));
            LogUtils.e("" + bean.getUrl() + "" + AppUtils.InitWebUrlNoParm(bean.getUrl(), getActivity()));
            if (!TextUtils.isEmpty(bean.getUrl())) {
                // Matching uses the rewritten, lowercased URL rather than the raw bean URL, so the
                // suffixes are compared against what SecondActivity receives.
                String murl = AppUtils.InitWebUrlNoParm(bean.getUrl(), getActivity()).toLowerCase();
                if (murl.endsWith("moments/index") || murl.endsWith("") || murl.endsWith("bigdata/index") || murl.endsWith("user/index")) {
                    AppManager.getAppManager().finishAllActivity();
                }
            }

            startActivity(SecondActivity.class, bundle);
        }
    }

    /**
     * 跳转到指定的Activity
     */
    public void GoScanActivity() {

        LogUtils.e(pendingMenuBean.getUrl());

        // Repeats GoActivity's type test on the saved bean, but within this branch the target is
        // ScanQRCodeActivity, since permissions are granted by the time this runs.
        if ("native".startsWith(pendingMenuBean.getType())) {

            Bundle bundle = new Bundle();

            if (!AppUtils.getUrlParamsMap(pendingMenuBean.getUrl()).isEmpty()) {
                bundle.putSerializable(AppConstant.URL_KEY, AppUtils.getUrlParamsMap(pendingMenuBean.getUrl()));
            }
            startActivity(ScanQRCodeActivity.class, bundle);
            LogUtils.e("" + pendingMenuBean.getUrl());

        } else if ("".equals(pendingMenuBean.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.URL, AppUtils.InitWebUrlNoParm(pendingMenuBean.getUrl(), getActivity()));
            LogUtils.e("" + pendingMenuBean.getUrl() + "" + AppUtils.InitWebUrlNoParm(pendingMenuBean.getUrl(), getActivity()));
        }
    }


    /**
     * 获取跳转Class的对象
     */
    public Class getGoActivity(String url) {
        Class target = null;

        // The query string is cut off first: "Moments/Publish?id=5" becomes "Moments/Publish",
        // which equalsIgnoreCase matches to publish, giving IssueActivity.
        if (url.contains("?")) {
            url = url.split("\\?")[0];
        }


        if (ActivityModelConfig.commonScan.equalsIgnoreCase(url)) {//扫一扫
            target = getScanActivity();
        } else if (ActivityModelConfig.commonChatRoom.equalsIgnoreCase(url)) {//聊天室不跳转
        } else if (ActivityModelConfig.publish.equalsIgnoreCase(url)) {//发布
            target = IssueActivity.class;
        } else if (ActivityModelConfig.news_details.equalsIgnoreCase(url)) {//资讯详情
            target = NewsDetailsActivity.class;
        }
        // A chat-room URL hits its branch but leaves target null, as does an unknown route, so
        // GoActivity opens nothing for either.
        return target;

    }


    /**
     * Holds only the permissions still missing and is passed as-is to requestPermissions.
     */
    private String[] missingPermissions;

    private List<String> missingPermissionList = new ArrayList<>();
    private List<Integer> deniedResults = new ArrayList<>();

    /**
     * getScanActivity relies on this order: camera at 0, read storage at 1, write storage at 2.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 权限
     */
    public Class getScanActivity() {
        Class target = null;
        // Below API 23, permissions are granted at install time, so the scan screen is returned
        // with no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraState = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            int readStorageState = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
            int writeStorageState = ContextCompat.checkSelfPermission(getContext(), permissions[2]);
            if (missingPermissionList != null)
                missingPermissionList.clear();
            else
                missingPermissionList = new ArrayList<>();
            if (cameraState == PackageManager.PERMISSION_GRANTED
                    && readStorageState == PackageManager.PERMISSION_GRANTED
                    && writeStorageState == PackageManager.PERMISSION_GRANTED) {
                target = ScanQRCodeActivity.class;
            } else {
                // Each permission is checked again to collect the missing ones; with only write
                // storage missing, missingPermissions becomes a one-entry array.
                for (int i = 0; i < permissions.length; i++) {
                    int state = ContextCompat.checkSelfPermission(getContext(), permissions[i]);
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        missingPermissionList.add(permissions[i]);
                    }
                }
                missingPermissions = missingPermissionList.toArray(new String[missingPermissionList.size()]);
                // The request is answered asynchronously, so target stays null here and the scan
                // screen is opened later from onRequestPermissionsResult.
                startRequestPermission();
            }
        } else {
            target = ScanQRCodeActivity.class;
        }

        return target;
    }


    private final int PERMISSION_REQUEST_CODE = 11;

    private void startRequestPermission() {
        // Fragment.requestPermissions delivers the reply to this fragment's
        // onRequestPermissionsResult with code 11.
        requestPermissions(missingPermissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored, so neither the scan screen nor the dialog appears.
        if (grantResults.length != 0) {
            switch (requestCode) {
                case PERMISSION_REQUEST_CODE:

                    if (deniedResults != null)
                        deniedResults.clear();
                    else
                        deniedResults = new ArrayList<>();

                    // Only the number of refusals matters: one denied entry out of three is enough
                    // to show the dialog instead of scanning.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedResults.add(grantResults[i]);
                        }
                    }
                    if (deniedResults.size() > 0) {
                        AskForPermission();
                    } else {
                        GoScanActivity();
                    }

                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }


    /**
     * 申请权限
     */
    private void AskForPermission() {

        final CustomTypeDialog dialog = new CustomTypeDialog(getContext());
        dialog.setDialogType(3);
        dialog.setContent("请到应用权限管理打开录音和读写权限");
        dialog.setRightText("");
        // The button only dismisses the dialog; nothing here asks for the permissions again.
        dialog.getMbtn_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
