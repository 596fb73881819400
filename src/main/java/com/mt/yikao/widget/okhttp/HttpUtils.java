package com.mt.yikao.widget.okhttp;

import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.request.PostRequest;

/**
 * Entry point for API requests: form or multipart posts, and JSON posts.
 */
public class HttpUtils {

    public static PostRequest post(HttpEntity entity) {
        return new PostRequest(entity, false);
    }

    public static PostRequest postJson(HttpEntity entity) {
        return new PostRequest(entity, true);
    }
}
