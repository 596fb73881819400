package com.mt.yikao.ui.main.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.MtBaseFragment;
import com.mt.yikao.widget.view.CustomTitleBar;

/**
 * A web page in a tab, with the page's title bar above it.
 */
public class KnowledgeFragment extends MtBaseFragment {
    private CustomTitleBar titleBar;
    private WebView webView;

    private boolean handler;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_knowledge;
    }

    @Override
    public void initPresenter() {
        titleBar = (CustomTitleBar) rootView.findViewById(R.id.id_title_bar);
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        titleBar.setVisibility(getArguments() != null && getArguments().getBoolean(AppConstant.Type) ? View.GONE : View.VISIBLE);
        if (getArguments() != null && getArguments().containsKey("url")) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    /**
     * Loads the page unless it is already showing.
     */
    public void setWebviewData(String url) {
        if (webView != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    public WebView getwebview() {
        return webView;
    }

    public String getwebviewUrl() {
        return webView == null ? "" : webView.getUrl();
    }

    public void setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStopVoice() {
    }

    public void setSendContent(String content) {
    }

    public void setWeachatpay(int errorCode) {
    }

    public void setHandler(boolean handler) {
        this.handler = handler;
    }
}
