/*
 * Sends a POST asynchronously: execute joins AppUtils.getBaseURL() with the entity's tag, attaches
 * the first stored user's access token as the Token header, lets the callback prepare through
 * onBefore, then enqueues the call on one shared OkHttpClient whose replies go to the callback's
 * okhttpCallback(). body() picks the encoding from the json flag and the entity: a JSON body, a
 * URL-encoded form, or a multipart form with files.
 */
package com.mt.yikao.widget.okhttp.request;

import com.jaydenxiao.common.baseapp.BaseApplication;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.widget.okhttp.callback.AbsCallback;
import com.mt.yikao.widget.okhttp.json.FileEntity;
import com.mt.yikao.widget.okhttp.json.HttpEntity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST to the API base plus the entity's tag, carrying the stored user's token.
 */
public class PostRequest {
    /**
     * One client shared by every request, with connect, read and write timeouts all set to
     * AppConstant.TIME_OUT milliseconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(AppConstant.TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(AppConstant.TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(AppConstant.TIME_OUT, TimeUnit.MILLISECONDS)
            .build();

    private final HttpEntity entity;
    private final boolean json;
    /**
     * Handed to OkHttp's Request.tag so calls can be found by it later; left null, the request
     * carries no tag.
     */
    private Object tag;

    public PostRequest(HttpEntity entity, boolean json) {
        this.entity = entity;
        this.json = json;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public <T> void execute(AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(AppUtils.getBaseURL() + entity.getTag()).tag(tag).post(body());
        List<UserEntity> users = DBManager.getInstance(BaseApplication.getAppContext()).queryUserList();
        if (!users.isEmpty()) {
            builder.header("Token", users.get(0).getAccessToken());
        }
        // Runs before enqueue so the callback's preparation is done before any reply can reach it.
        callback.onBefore();
        client.newCall(builder.build()).enqueue(callback.okhttpCallback());
    }

    private RequestBody body() {
        if (json) {
            // Requires a non-null jsonObject; the json flag wins even if map or files are also
            // set.
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), entity.getJsonObject().toString());
        }
        Map<String, ?> map = entity.getMap();
        // Only a null files list gives a plain form; an empty list still builds a multipart body,
        // just with no file parts.
        if (entity.getFiles() == null) {
            FormBody.Builder form = new FormBody.Builder();
            if (map != null) {
                for (Map.Entry<String, ?> field : map.entrySet()) {
                    // String.valueOf turns each value into text, so a null value is sent as the
                    // text "null".
                    form.add(field.getKey(), String.valueOf(field.getValue()));
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map != null) {
            for (Map.Entry<String, ?> field : map.entrySet()) {
                multipart.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        for (FileEntity files : entity.getFiles()) {
            for (File file : files.getFiles()) {
                // Every file becomes a part named by its entity's fileType; two files under "img"
                // give two parts both named "img", each with its own file name.
                multipart.addFormDataPart(files.getFileType(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return multipart.build();
    }
}
