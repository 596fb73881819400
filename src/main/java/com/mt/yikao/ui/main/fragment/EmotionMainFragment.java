package com.mt.yikao.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaydenxiao.common.base.BaseFragment;
import com.mt.yikao.R;

/**
 * The reply box under a page: a text field and a send button. Sending hands the text to the
 * listener and clears the field.
 */
public class EmotionMainFragment extends BaseFragment {
    private EditText editText;

    private OnSendListen onSendListen;

    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_emotion_main;
    }

    @Override
    public void initPresenter() {
        editText = (EditText) rootView.findViewById(R.id.edit_text);
        rootView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (onSendListen != null && !TextUtils.isEmpty(text)) {
                    onSendListen.onSend(text);
                    editText.setText("");
                }
            }
        });
    }

    /**
     * The view the box sits under. With no emoji panel here, its height never needs locking.
     */
    public void bindToContentView(View contentView) {
    }

    public void setOnSendListen(OnSendListen onSendListen) {
        this.onSendListen = onSendListen;
    }

    public EditText getInputText() {
        return editText;
    }

    /**
     * With no emoji panel to close, back is never intercepted.
     */
    public boolean isInterceptBackPress() {
        return false;
    }

    /**
     * Back to the default state: empty text and hint.
     */
    public void setDefault() {
        if (editText != null) {
            editText.setText("");
            editText.setHint("");
        }
    }

    public interface OnSendListen {
        void onSend(String value);
    }
}
