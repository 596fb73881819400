/*
 * Shows one news article. initView sets up the WebView, takes the article identity from the intent
 * extras (a full IndexEntity or a map whose values are news ids), then calls getNewSDetails. The
 * response fills the header text, the favourite icon and IsFavorite, and its HTML goes into the
 * WebView; when a page finishes, images are reset and given a script hook that calls the "jxmt"
 * interface to open a full-screen viewer. The star toggles the favourite through the shared
 * HttpInstance, and the font button switches the WebView text size.
 */
package com.mt.yikao.ui.main.fragment.index;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mt.yikao.utils.CollectionUtils;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.app.Urls;
import com.mt.yikao.bean.index.IndexEntity;
import com.mt.yikao.utils.HttpInstance;
import com.mt.yikao.utils.LogUtils;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.view.CustomTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends MtBaseActivity {

    @Bind(R.id.id_title_bar)
    CustomTitleBar mid_title_bar;
    @Bind(R.id.news_details_title)
    TextView mnews_details_title;
    @Bind(R.id.news_details_auther)
    TextView mnews_details_auther;
    @Bind(R.id.news_details_time)
    TextView mnews_details_time;
    @Bind(R.id.news_details_big_tv)
    TextView mnews_details_big_tv;
    @Bind(R.id.webview)
    WebView mwebview;
    @Bind(R.id.shouchang)
    ImageView mshouchang;
    @Bind(R.id.big_layout)
    ScrollView mbig_layout;


    private IndexEntity mentity;
    /**
     * Set from the server response and flipped only in a success callback; it decides whether the
     * next tap adds or removes the favourite.
     */
    boolean IsFavorite; // true 收藏  false不收藏


    @Override
    public int getLayoutId() {
        return R.layout.activity_newsdetails;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Called first so the JavaScript interface and the client are in place before any content
        // loads.
        setwebview();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(AppConstant.ENTITY)) {
                mentity = (IndexEntity) bundle.getSerializable(AppConstant.ENTITY);
            }
            
            // Each map value is turned into a string, and each non-empty one replaces mentity with
            // an entity holding only that id; this overrides an ENTITY extra, and with several
            // values the last one read wins.
            if (bundle.containsKey(AppConstant.URL_KEY)) {
                mapvalue = (Map) bundle.getSerializable(AppConstant.URL_KEY);
                LogUtils.e(mapvalue+"接收");
                if (!mapvalue.isEmpty()) {

                    for (Object obj : mapvalue.keySet()) {
                        newsId = mapvalue.get(obj).toString();
                        if (!TextUtils.isEmpty(newsId)) {
                            mentity = new IndexEntity();//只传了新闻id
                            mentity.setNewsId(newsId);
                        }
                    }
                }
            }
        }
        // With neither extra nothing is fetched and the screen stays blank.
        if (mentity != null) {
            getNewSDetails();
        }
    }


    /**
     * Tracks the current WebView text size; the button label always shows the size the next tap
     * switches to.
     */
    boolean isBiger = false;

    @OnClick(R.id.news_details_fangda)
    void news_details_fangda() {

        // Toggle: NORMAL shows the label "放大", and LARGER shows "正常".
        if (isBiger) {
            isBiger = false;
            mwebview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            mnews_details_big_tv.setText("放大");
        } else {
            isBiger = true;
            mwebview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            mnews_details_big_tv.setText("正常");
        }


    }

    @OnClick(R.id.shouchang)
    void mshouchang() {

        // Sends the opposite of the current state; IsFavorite, the icon and the toast change only
        // on success, so a failed request leaves everything as it was.
        if (mentity != null) {
            if (IsFavorite) {
                HttpInstance.getInstance().getShouChang(this, mentity.getNewsId(), false);
                HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen() {
                    @Override
                    public void success(Object value) {
                        IsFavorite = false;
                        mshouchang.setImageResource(R.drawable.no_shouchang);
                        showLongToast("已取消收藏!");
                        // Posts updateWebview through mRxManager so subscribers elsewhere can
                        // react to the change.
                        mRxManager.post(AppConstant.updateWebview, true);

                    }

                    @Override
                    public void error(Object message) {

                    }
                });


            } else {
                HttpInstance.getInstance().getShouChang(this, mentity.getNewsId(), true);
                HttpInstance.getInstance().setOnSuccessListen(new HttpInstance.OnSuccessListen() {
                    @Override
                    public void success(Object value) {
                        IsFavorite = true;
                        mshouchang.setImageResource(R.drawable.yes_shouchang);
                        showLongToast("收藏成功!");
                        mRxManager.post(AppConstant.updateWebview, true);
                    }

                    @Override
                    public void error(Object message) {
                    }
                });
            }

        }


    }


    //设置WebView选项
    private void setwebview() {

        WebSettings websettings = mwebview.getSettings();

        websettings.setDefaultTextEncodingName("UTF-8");//设置字符编码 UTF-8为国际通用字符编码
        mwebview.setHorizontalScrollBarEnabled(false);  //水平滚动机制
        mwebview.setVerticalScrollBarEnabled(false);    //垂直滚动机制

        websettings.setAllowFileAccess(true);               //允许访问文件
        mwebview.addJavascriptInterface(new JavaScriptInterface(), "jxmt");//添加js监听 这样html就能调用客户端
        websettings.setJavaScriptEnabled(true);             //设置支持javascript脚本
        websettings.setSupportZoom(true);                  //设置可以支持缩放
        websettings.setBuiltInZoomControls(false);          //不显示缩放工具
        // Single-column layout together with overview mode makes the article fit the screen width.
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //扩大比例的缩放
        websettings.setLoadWithOverviewMode(true);
        // shouldOverrideUrlLoading always returns true, so the WebView never navigates by itself;
        // only http and https links are loaded into this view, and a link such as "tel:123" is
        // dropped.
        mwebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the initial HTML and after every followed link, so images on each
                // finished page are reset and get the click hook again.
                AppUtils.imgReset(mwebview);
                addImageClickListner();
            }
        });
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private String newsId = "";
    private Map mapvalue;//从Intent接收的map
    /**
     * Posts the article's NewsId; if mentity is null the map goes out empty, though initView only
     * calls this with mentity set.
     */
    public void getNewSDetails() {
        Map<String, String> map = new HashMap<>();
        HttpEntity httpEntity = new HttpEntity();
        if (mentity != null) {
            map.put("NewsId", mentity.getNewsId());
        }
        httpEntity.setMap(map);
        httpEntity.setTag(Urls.GetInfo);
        HttpUtils.post(httpEntity).tag(this).execute(new DialogCallback<IndexEntity>(this,true) {

            @Override
            public void onSuccess(IndexEntity news, Call call, Response response) {
                if (news != null) {
                    // IsFavorite comes from the server before the view is filled, so the first tap
                    // on the star toggles from the real state.
                    IsFavorite = news.isFavorite();
                    setData(news);
                    // The HTML string is loaded with no base URL, so relative links in the content
                    // have nothing to resolve against.
                    mwebview.loadDataWithBaseURL(null, news.getNewsContent(), "text/html", "UTF-8", null);//这种写法可以正确解码
                    // Tells Update_message_count subscribers that an article was opened.
                    mRxManager.post(AppConstant.Update_message_count, true);
                }

            }

            @Override
            public void onFailure(TentativeJson json) {
                // On failure the content area and the star are hidden, so a favourite can't be
                // toggled without a loaded article.
                mbig_layout.setVisibility(View.GONE);
                mshouchang.setVisibility(View.GONE);
            }
        });
    }


    private void setData(IndexEntity news) {

        mnews_details_title.setText(news.getNewsTitle());
        mid_title_bar.setTitle(news.getNewsTitle());
        // A blank author falls back to the app name.
        if (TextUtils.isEmpty(news.getAuthor())) {
            mnews_details_auther.setText(getString(R.string.app_name));
        } else {
            mnews_details_auther.setText(news.getAuthor());
        }
        if (news.isFavorite()) {
            mshouchang.setImageResource(R.drawable.yes_shouchang);
        } else {
            mshouchang.setImageResource(R.drawable.no_shouchang);
        }
        mnews_details_time.setText(news.getPubTime());

    }

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        mwebview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)" +
                " { " +
                "objs[i].onclick=function() " +
                " { " +
                "  window.jxmt.openImage(this.src); " +
                " } " +
                "}" +
                "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared HttpInstance would otherwise keep the favourite listener, and with it this screen.
        HttpInstance.getInstance().setOnSuccessListen(null);
    }

    private final class JavaScriptInterface {
        @JavascriptInterface
        public void openImage(String src) {
            // The viewer gets only the tapped image at index 0, not the article's other images.
            List<String> imgs = new ArrayList<>();
            imgs.add(src);
            if (!CollectionUtils.isNullOrEmpty(imgs)) {
                BigImagePagerActivity.startImagePagerActivity(NewsDetailsActivity.this, imgs, 0);
            }
        }
    }

}
