package com.mt.yikao.widget.okhttp.callback;

import android.app.Activity;

/**
 * A callback that can show a loading dialog while the request runs and toasts failures.
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    public DialogCallback(Activity activity, boolean isShowDialog) {
        this(activity, isShowDialog, true);
    }

    public DialogCallback(Activity activity, boolean isShowDialog, boolean isShowToast) {
        super(activity, isShowDialog, isShowToast);
    }
}
