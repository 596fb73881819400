package com.mt.yikao.widget.okhttp.callback;

import android.app.Activity;

/**
 * An upload callback: silence hides the loading dialog and the failure toasts.
 */
public abstract class UpLoadCallback<T> extends AbsCallback<T> {

    public UpLoadCallback(Activity activity, boolean silence) {
        super(activity, !silence, !silence);
    }
}
