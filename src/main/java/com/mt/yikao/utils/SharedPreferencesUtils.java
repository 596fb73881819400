/*
 * Each call opens the named private preference file and reads or edits one key. Writes and removes
 * use apply, so they are saved to disk in the background, and lists are kept as a JSON array
 * string.
 */
package com.mt.yikao.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 读写，列表以 JSON 保存
 */
public class SharedPreferencesUtils {

    public static void write(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String file, String key) {
        // null means the key was never written or has been removed.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void remove(Context context, String file, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void writeList(Context context, String file, String key, List<?> list) {
        write(context, file, key, new Gson().toJson(list));
    }

    public static List<String> readList(Context context, String file, String key) {
        String json = read(context, file, key);
        // A missing key, or stored JSON that parses to null, gives a new empty list rather than
        // null.
        List<String> list = json == null ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    public static <T> List<T> readList2(Context context, String file, String key, Class<T> cls) {
        String json = read(context, file, key);
        // Unlike readList, a missing key returns null here.
        if (json == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        // Each array element is parsed on its own as cls, which keeps the element type that a
        // generic TypeToken would lose to erasure.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
