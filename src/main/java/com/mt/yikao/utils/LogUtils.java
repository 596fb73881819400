/*
 * Both levels write under the fixed tag yikao. String.valueOf turns a null message into the text
 * null instead of passing null to Log.
 */
package com.mt.yikao.utils;

import android.util.Log;

import com.mt.yikao.app.AppConstant;

/**
 * 日志工具，AppConstant.LOG_DEBUG 为 true 时才输出
 */
public class LogUtils {
    private static final String TAG = "yikao";

    public static void e(String msg) {
        if (AppConstant.LOG_DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (AppConstant.LOG_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
