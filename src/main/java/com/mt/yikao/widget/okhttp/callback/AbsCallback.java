/*
 * Turns an OkHttp callback into a subclass's typed callbacks. okhttpCallback reads the body on the
 * network thread, then deliver, on the main thread, parses the envelope and picks one outcome.
 * onBefore may open a progress dialog that onAfter closes, so callers run onBefore before the
 * request starts. Gson's target type comes from the subclass's generic argument.
 */
package com.mt.yikao.widget.okhttp.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mt.yikao.widget.okhttp.json.TentativeJson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the reply envelope and reports on the main thread: onSuccess with Data as T when Code is 0,
 * onFailure otherwise, onError for transport errors, then onAfter in every case.
 */
public abstract class AbsCallback<T> {
    /**
     * Shared by all instances; every outcome is posted through it to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final boolean showDialog;
    private final boolean showToast;
    private ProgressDialog dialog;

    protected AbsCallback(Activity activity, boolean showDialog, boolean showToast) {
        this.activity = activity;
        this.showDialog = showDialog;
        this.showToast = showToast;
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public abstract void onFailure(TentativeJson json);

    public void onError(Call call, Response response, Exception e) {
        // By default a transport error only shows a fixed connection-failed toast, and only when
        // showToast is on.
        toast("网络连接失败，请稍后重试");
    }

    public void onAfter(@Nullable T t, @Nullable Exception e) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onBefore() {
        // No dialog is shown for a missing or finishing activity; onAfter then finds dialog null
        // and skips the dismiss.
        if (showDialog && activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.show();
        }
    }

    public Callback okhttpCallback() {
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(call, null, e);
                        onAfter(null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // string() blocks and can be read only once, so the body is read here on OkHttp's
                // thread and only the text goes to the main thread.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(call, response, body);
                    }
                });
            }
        };
    }

    private void deliver(Call call, Response response, String body) {
        TentativeJson json;
        try {
            json = new Gson().fromJson(body, TentativeJson.class);
        } catch (RuntimeException e) {
            json = null;
        }
        // An error status, or a body Gson cannot parse as the envelope, counts as a transport
        // error with the status code; a 500 reply gives IOException("HTTP 500").
        if (!response.isSuccessful() || json == null) {
            Exception e = new IOException("HTTP " + response.code());
            onError(call, response, e);
            onAfter(null, e);
        } else if (json.getCode() == 0) {
            // T is read from the concrete class's direct superclass. For new
            // DialogCallback<PayEntity>(...){}, that superclass is DialogCallback<PayEntity>,
            // which gives PayEntity.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T t = new Gson().fromJson(json.getData(), type);
            onSuccess(t, call, response);
            onAfter(t, null);
        } else {
            // A nonzero Code shows the server's message as a toast before onFailure runs.
            toast(json.getMessage());
            onFailure(json);
            onAfter(null, null);
        }
    }

    private void toast(String message) {
        // Nothing shows for an empty message or for a callback created with showToast off.
        if (showToast && activity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
