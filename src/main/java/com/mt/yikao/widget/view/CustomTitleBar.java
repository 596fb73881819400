/*
 * Builds a horizontal title bar by inflating widget_title_bar into itself and keeping its left
 * area, left image, title and right area. The left area finishes the hosting Activity by default;
 * callers can replace that through getLeftLayout(). setRightText switches the right area between
 * text and icon, and setRightLayoutclick makes the right area visible with its listener.
 */
package com.mt.yikao.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mt.yikao.R;

/**
 * 标题栏：左侧返回(默认关闭所在 Activity)、标题、右侧按钮(设置点击后显示)
 */
public class CustomTitleBar extends LinearLayout {
    private View leftLayout;
    private ImageView leftImage;
    private TextView title;
    private View rightLayout;

    public CustomTitleBar(Context context) {
        super(context);
        init();
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.widget_title_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_title_bar, this);
        leftLayout = findViewById(R.id.widget_title_left);
        leftImage = (ImageView) findViewById(R.id.widget_title_left_image);
        title = (TextView) findViewById(R.id.widget_title_text);
        rightLayout = findViewById(R.id.widget_title_right);
        // Only acts when the context itself is an Activity; with a wrapped context the click does
        // nothing.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    /**
     * 右侧按钮显示文字(替代图标)
     */
    public void setRightText(String text) {
        ((TextView) findViewById(R.id.widget_title_right_text)).setText(text);
        // The icon shows only for empty or null text, so clearing the text brings the icon back.
        findViewById(R.id.widget_title_right_image).setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    public void setRightLayoutclick(OnClickListener listener) {
        // Setting a listener is what shows the right area.
        rightLayout.setVisibility(VISIBLE);
        rightLayout.setOnClickListener(listener);
    }
}
