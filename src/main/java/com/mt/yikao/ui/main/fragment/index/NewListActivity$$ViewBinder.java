/*
 * Connects NewListActivity's four view fields to views in its layout through ButterKnife. bind
 * looks up each id in source with findRequiredView, which fails if the view is missing, then casts
 * it to the field's type; the quoted text names the field in that error. unbind nulls the same
 * four fields so the activity stops holding its views after unbinding.
 */
package com.mt.yikao.ui.main.fragment.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.mt.yikao.R;
import com.mt.yikao.widget.view.CustomTitleBar;

public class NewListActivity$$ViewBinder<T extends NewListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_title_bar, "field 'mid_title_bar'");
        target.mid_title_bar = finder.castView(view, R.id.id_title_bar, "field 'mid_title_bar'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mrefreshLayout'");
        target.mrefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mrefreshLayout'");
        view = finder.findRequiredView(source, R.id.index_listRecycle, "field 'mindex_listRecycle'");
        target.mindex_listRecycle = finder.castView(view, R.id.index_listRecycle, "field 'mindex_listRecycle'");
        // The layout id order_tip fills the field index_tip, so the layout must contain a view
        // with that id.
        view = finder.findRequiredView(source, R.id.order_tip, "field 'index_tip'");
        target.index_tip = finder.castView(view, R.id.order_tip, "field 'index_tip'");
    }

    @Override
    public void unbind(T target) {
        target.mid_title_bar = null;
        target.mrefreshLayout = null;
        target.mindex_listRecycle = null;
        target.index_tip = null;
    }
}
