/*
 * Binds NewsDetailsActivity's view fields and its two click handlers through ButterKnife. Each id
 * is looked up in source as a required view and cast to its field's type. The favourite star is
 * both a field and a click target; the text-size button is only a click target, so it is not
 * stored on the activity and unbind does not touch it. Clicks go through
 * DebouncingOnClickListener, so a quick double tap runs a handler once. unbind nulls the eight
 * fields but leaves the click listeners on the views.
 */
package com.mt.yikao.ui.main.fragment.index;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mt.yikao.R;
import com.mt.yikao.widget.view.CustomTitleBar;

public class NewsDetailsActivity$$ViewBinder<T extends NewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_title_bar, "field 'mid_title_bar'");
        target.mid_title_bar = finder.castView(view, R.id.id_title_bar, "field 'mid_title_bar'");
        view = finder.findRequiredView(source, R.id.news_details_title, "field 'mnews_details_title'");
        target.mnews_details_title = finder.castView(view, R.id.news_details_title, "field 'mnews_details_title'");
        view = finder.findRequiredView(source, R.id.news_details_auther, "field 'mnews_details_auther'");
        target.mnews_details_auther = finder.castView(view, R.id.news_details_auther, "field 'mnews_details_auther'");
        view = finder.findRequiredView(source, R.id.news_details_time, "field 'mnews_details_time'");
        target.mnews_details_time = finder.castView(view, R.id.news_details_time, "field 'mnews_details_time'");
        view = finder.findRequiredView(source, R.id.news_details_big_tv, "field 'mnews_details_big_tv'");
        target.mnews_details_big_tv = finder.castView(view, R.id.news_details_big_tv, "field 'mnews_details_big_tv'");
        view = finder.findRequiredView(source, R.id.webview, "field 'mwebview'");
        target.mwebview = finder.castView(view, R.id.webview, "field 'mwebview'");
        // The error text names both the field and the method, because a missing shouchang view
        // breaks both bindings.
        view = finder.findRequiredView(source, R.id.shouchang, "field 'mshouchang' and method 'mshouchang'");
        target.mshouchang = finder.castView(view, R.id.shouchang, "field 'mshouchang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each tap calls the activity's favourite toggle, which sends a request on every
                // call.
                target.mshouchang();
            }
        });
        view = finder.findRequiredView(source, R.id.big_layout, "field 'mbig_layout'");
        target.mbig_layout = finder.castView(view, R.id.big_layout, "field 'mbig_layout'");
        // This view is looked up only to attach the listener below; no field keeps it.
        view = finder.findRequiredView(source, R.id.news_details_fangda, "method 'news_details_fangda'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.news_details_fangda();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mid_title_bar = null;
        target.mnews_details_title = null;
        target.mnews_details_auther = null;
        target.mnews_details_time = null;
        target.mnews_details_big_tv = null;
        target.mwebview = null;
        target.mshouchang = null;
        target.mbig_layout = null;
    }
}
