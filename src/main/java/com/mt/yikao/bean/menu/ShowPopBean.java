/*
 * Carries a popup window's display state and the name of an animation to play; isShow starts false
 * and animation starts as an empty string.
 */
package com.mt.yikao.bean.menu;

import com.mt.yikao.bean.BaseEntity;

public class ShowPopBean extends BaseEntity {
    private boolean isShow;//表示pop窗口显示状态
    private String animation = "";//用于接收播放动画

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }
}
