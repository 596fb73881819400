/*
 * Binds the four MainActivity view fields by ID. bind looks up each view in source, casts it to
 * the field's type and assigns it. unbind clears the same four fields.
 */
package com.mt.yikao.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.mt.yikao.R;
import com.mt.yikao.widget.view.ControlSlipViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the ID is absent from source, and the quoted text names the field
    // in that error, so a layout missing any of these IDs stops binding.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.contact_body, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.contact_body, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fl_emotionview_main, "field 'mfl_emotionview_main'");
    target.mfl_emotionview_main = finder.castView(view, R.id.fl_emotionview_main, "field 'mfl_emotionview_main'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mmain_layout'");
    target.mmain_layout = finder.castView(view, R.id.main_layout, "field 'mmain_layout'");
  }

  /**
   * Clearing each field means the activity no longer holds the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.mfl_emotionview_main = null;
    target.mmain_layout = null;
  }
}
