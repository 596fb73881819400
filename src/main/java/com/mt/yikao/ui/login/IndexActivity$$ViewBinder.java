/*
 * Connects IndexActivity's four view fields and its switch_id handler to views in the inflated
 * layout for ButterKnife. bind looks up each view by id as a required view and casts it into the
 * matching field. It wraps switch_id in a click listener. unbind clears the fields so the activity
 * no longer holds those views.
 */
package com.mt.yikao.ui.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mt.yikao.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_layout, "field 'layout_weixin'");
    target.layout_weixin = finder.castView(view, R.id.login_layout, "field 'layout_weixin'");
    view = finder.findRequiredView(source, R.id.layout_more, "field 'layout_more'");
    target.layout_more = finder.castView(view, R.id.layout_more, "field 'layout_more'");
    view = finder.findRequiredView(source, R.id.login_layout_fragment, "field 'mlogin_layout_fragment'");
    target.mlogin_layout_fragment = finder.castView(view, R.id.login_layout_fragment, "field 'mlogin_layout_fragment'");
    view = finder.findRequiredView(source, R.id.tv_youke, "field 'tv_youke'");
    target.tv_youke = finder.castView(view, R.id.tv_youke, "field 'tv_youke'");
    view = finder.findRequiredView(source, R.id.switch_id, "method 'switch_id'");
    // DebouncingOnClickListener ignores further clicks until a runnable posted on the view has
    // run, so taps delivered together reach switch_id once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.switch_id();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays on the switch_id view.
   */
  @Override public void unbind(T target) {
    target.layout_weixin = null;
    target.layout_more = null;
    target.mlogin_layout_fragment = null;
    target.tv_youke = null;
  }
}
