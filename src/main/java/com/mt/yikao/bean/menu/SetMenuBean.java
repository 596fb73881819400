package com.mt.yikao.bean.menu;

import com.mt.yikao.bean.BaseEntity;

/**
 * The JSON parameters a page passes to the app: a view to open, a button or menu item, a reply box,
 * or a voice player with its comma-separated urls.
 */
public class SetMenuBean extends BaseEntity {
    private String type = "";
    private String url = "";
    private String text = "";
    private boolean show;
    private String placeholder = "";
    private String playerId = "";
    private String urls = "";

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getUrls() {
        return urls;
    }
}
