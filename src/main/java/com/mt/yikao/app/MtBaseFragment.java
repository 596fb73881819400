package com.mt.yikao.app;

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

import java.io.Serializable;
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


    private SetMenuBean bean1;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (list2 != null)
            list2=null;

        if (list != null)
            list=null;
    }

    /**
     * 跳转到指定的Activity
     */
    public void GoActivity(SetMenuBean bean) {

        bean1=bean;

        LogUtils.e(bean.getUrl());

        if ("native".startsWith(bean.getType())) {
            Class clazz = getGoActivity(bean.getUrl());

            Bundle bundle = new Bundle();
            if (clazz != null) {
                if (!AppUtils.getUrlParamsMap(bean.getUrl()).isEmpty()) {
                    bundle.putSerializable(AppConstant.URL_KEY, (Serializable) AppUtils.getUrlParamsMap(bean.getUrl()));
                }
                startActivity(clazz, bundle);
                LogUtils.e("" + bean.getUrl());
            }

        } else if ("".equals(bean.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.URL, AppUtils.InitWebUrlNoParm(bean.getUrl(), getActivity()));
            LogUtils.e("" + bean.getUrl() + "" + AppUtils.InitWebUrlNoParm(bean.getUrl(), getActivity()));
            if (!TextUtils.isEmpty(bean.getUrl())) {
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
    public void GoActivity2() {

        LogUtils.e(bean1.getUrl());

        if ("native".startsWith(bean1.getType())) {

            Bundle bundle = new Bundle();

            if (!AppUtils.getUrlParamsMap(bean1.getUrl()).isEmpty()) {
                bundle.putSerializable(AppConstant.URL_KEY, (Serializable) AppUtils.getUrlParamsMap(bean1.getUrl()));
            }
            startActivity(ScanQRCodeActivity.class, bundle);
            LogUtils.e("" + bean1.getUrl());

        } else if ("".equals(bean1.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.URL, AppUtils.InitWebUrlNoParm(bean1.getUrl(), getActivity()));
            LogUtils.e("" + bean1.getUrl() + "" + AppUtils.InitWebUrlNoParm(bean1.getUrl(), getActivity()));
        }
    }


    /**
     * 获取跳转Class的对象
     */
    public Class getGoActivity(String type) {
        Class mClass = null;

        if (type.contains("?")) {
            type = type.split("\\?")[0];
        }


        if (ActivityModelConfig.commonScan.equalsIgnoreCase(type)) {//扫一扫
            mClass = isHavepermissions();
        } else if (ActivityModelConfig.commonChatRoom.equalsIgnoreCase(type)) {//聊天室不跳转
        } else if (ActivityModelConfig.publish.equalsIgnoreCase(type)) {//发布
            mClass = IssueActivity.class;
        } else if (ActivityModelConfig.news_details.equalsIgnoreCase(type)) {//资讯详情
            mClass = NewsDetailsActivity.class;
        }
        return mClass;

    }


    private String[] pomesion;

    private List<String> list = new ArrayList<>();
    private List<Integer> list2 = new ArrayList<>();

    private String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 权限
     */
    public Class isHavepermissions() {
        Class mClass = null;
        if (Build.VERSION.SDK_INT >= 23) {
            int hascamar = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            int hasSavefile = ContextCompat.checkSelfPermission(getContext(), permissions[1]);
            int hasSavefile2 = ContextCompat.checkSelfPermission(getContext(), permissions[2]);
            if (list != null)
                list.clear();
            else
                list = new ArrayList<>();
            if (hascamar == PackageManager.PERMISSION_GRANTED
                    && hasSavefile == PackageManager.PERMISSION_GRANTED
                    && hasSavefile2 == PackageManager.PERMISSION_GRANTED) {
                mClass = ScanQRCodeActivity.class;
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    int b = ContextCompat.checkSelfPermission(getContext(), permissions[i]);
                    if (b != PackageManager.PERMISSION_GRANTED) {
                        list.add(permissions[i]);
                    }
                }
                pomesion = list.toArray(new String[list.size()]);
                startRequestPermission();
            }
        } else {
            mClass = ScanQRCodeActivity.class;
        }

        return mClass;
    }


    private final int ResultCode = 11;

    private void startRequestPermission() {
        requestPermissions(pomesion, ResultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] pemission, int[] grantResult) {
        if (grantResult.length != 0) {
            switch (requestCode) {
                case ResultCode:

                    if (list2 != null)
                        list2.clear();
                    else
                        list2 = new ArrayList<>();

                    for (int i = 0; i < grantResult.length; i++) {
                        if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                            list2.add(grantResult[i]);
                        }
                    }
                    if (list2.size() > 0) {
                        AskForPermission();
                    } else {
                        GoActivity2();
                    }

                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, pemission, grantResult);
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
        dialog.getMbtn_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
