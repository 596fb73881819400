/*
 * Shows a title-less dialog from widget_dialog_custom_type with title, content, OK and cancel
 * views. Both buttons only forward clicks to the OnDialogClickListener and never dismiss the
 * dialog themselves, so the listener must call dismiss(); with no listener set, clicks do nothing.
 * setDialogType(3) hides cancel, and setRightText relabels OK.
 */
package com.mt.yikao.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mt.yikao.R;

/**
 * 提示对话框：标题、内容、取消/确定按钮；类型 3 只有确定按钮
 */
public class CustomTypeDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView mbtn_ok;
    private TextView mbtn_cancel;
    private OnDialogClickListener onDialogClickListener;

    public CustomTypeDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_custom_type);
        tvTitle = (TextView) findViewById(R.id.widget_dialog_title);
        tvContent = (TextView) findViewById(R.id.widget_dialog_content);
        mbtn_ok = (TextView) findViewById(R.id.widget_dialog_ok);
        mbtn_cancel = (TextView) findViewById(R.id.widget_dialog_cancel);
        mbtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCustomDialogOKClick();
                }
            }
        });
        mbtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCustomDialogCancelClick();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's title view and makes it visible, since the window itself has no
        // title bar.
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 确定按钮文字，空时保留默认
     */
    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mbtn_ok.setText(text);
        }
    }

    public void setDialogType(int type) {
        // Only type 3 hides cancel; any other value shows it again.
        mbtn_cancel.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * Exposes the OK view for changes the setters don't cover.
     */
    public TextView getMbtn_ok() {
        return mbtn_ok;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onCustomDialogOKClick();

        void onCustomDialogCancelClick();
    }
}
