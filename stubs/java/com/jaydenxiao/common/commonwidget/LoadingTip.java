// Stand-in for the jaydenxiao common library's LoadingTip: error/empty tip with a reload button.
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingTip extends LinearLayout {
    /**
     * The library's LoadStatus also has loading and server-error states, so its tip can show a
     * loading view; this stub has neither.
     */
    public enum LoadStatus {
        error, empty, finish
    }

    public interface onReloadListener {
        void reload();
    }

    private final TextView tipText;
    private final Button reloadButton;
    private onReloadListener listener;

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipText = new TextView(context);
        reloadButton = new Button(context);
        reloadButton.setText("重新加载");
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.reload();
                }
            }
        });
        addView(tipText);
        addView(reloadButton);
        setVisibility(GONE);
    }

    public void setOnReloadListener(onReloadListener listener) {
        this.listener = listener;
    }

    public void setLoadingTip(LoadStatus status) {
        switch (status) {
            case error:
                tipText.setText("网络异常，加载失败");
                reloadButton.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case empty:
                tipText.setText("暂无数据");
                reloadButton.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
