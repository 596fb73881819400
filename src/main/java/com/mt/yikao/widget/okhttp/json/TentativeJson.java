package com.mt.yikao.widget.okhttp.json;

import com.google.gson.JsonElement;

/**
 * The server's reply envelope: Code 0 is success, any other Code a failure described by Message.
 */
public class TentativeJson {
    private int Code;
    private String Message;
    private JsonElement Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public JsonElement getData() {
        return Data;
    }
}
