/*
 * Describes one POST for PostRequest: tag is appended to the API base address, and the body comes
 * from jsonObject when the request is built as JSON, otherwise from map as form fields, switching
 * to multipart when files is non-null.
 */
package com.mt.yikao.widget.okhttp.json;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * One request: the API path (tag) and its form fields, files or JSON body.
 */
public class HttpEntity {
    private String tag;
    private Map<String, ?> map;
    private List<FileEntity> files;
    private JSONObject jsonObject;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Map<String, ?> getMap() {
        return map;
    }

    public void setMap(Map<String, ?> map) {
        this.map = map;
    }

    public List<FileEntity> getFiles() {
        return files;
    }

    public void setFiles(List<FileEntity> files) {
        this.files = files;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
