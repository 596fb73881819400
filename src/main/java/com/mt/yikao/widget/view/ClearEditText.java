/*
 * Shows a clear icon as the right compound drawable only while the field is focused, non-empty and
 * not hidden by setIsShowClear; updateClear recomputes this after every text or focus change, and
 * a tap released on that icon empties the text.
 */
package com.mt.yikao.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {
    private Drawable clear;
    private boolean hideClear;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // 20 dp in pixels, so at density 3.0 it is 60 px; setBounds is needed because
        // setCompoundDrawables draws with the drawable's own bounds.
        int size = (int) (getResources().getDisplayMetrics().density * 20);
        clear.setBounds(0, 0, size, size);
        updateClear();
    }

    public void setIsShowClear(boolean show) {
        hideClear = !show;
        updateClear();
    }

    private void updateClear() {
        // The super constructor can fire onTextChanged before init has set clear, so that early
        // call must do nothing.
        if (clear == null) {
            return;
        }
        boolean show = !hideClear && hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
