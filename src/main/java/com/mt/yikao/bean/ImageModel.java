/*
 * Mutable holder pairing a flag string, a drawable icon and a selected state.
 */
package com.mt.yikao.bean;

import android.graphics.drawable.Drawable;

public class ImageModel {

    public String flag = null;

    public Drawable icon = null;

    public boolean isSelected = false;

}
