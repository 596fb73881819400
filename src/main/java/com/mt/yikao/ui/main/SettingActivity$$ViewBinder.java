/*
 * Connects SettingActivity's six view fields to the views in its layout and detaches them again.
 * bind looks up each id in the given source with findRequiredView, which fails with the quoted
 * field description when the id is absent, then casts the view to the field's type. unbind sets
 * the same six fields back to null, so the activity no longer holds its views.
 */
package com.mt.yikao.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.mt.yikao.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair reuses the one local view variable; the quoted string only names
    // the field in an error message.
    view = finder.findRequiredView(source, R.id.rl_change, "field 'rl_change'");
    target.rl_change = finder.castView(view, R.id.rl_change, "field 'rl_change'");
    view = finder.findRequiredView(source, R.id.rl_exit, "field 'rl_exit'");
    target.rl_exit = finder.castView(view, R.id.rl_exit, "field 'rl_exit'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_versionCode, "field 'tv_versioncode'");
    target.tv_versioncode = finder.castView(view, R.id.tv_versionCode, "field 'tv_versioncode'");
    view = finder.findRequiredView(source, R.id.id_title_bar, "field 'title_bar'");
    target.title_bar = finder.castView(view, R.id.id_title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.rl_code, "field 'rl_code'");
    target.rl_code = finder.castView(view, R.id.rl_code, "field 'rl_code'");
  }

  @Override
  public void unbind(T target) {
    target.rl_change = null;
    target.rl_exit = null;
    target.iv_icon = null;
    target.tv_versioncode = null;
    target.title_bar = null;
    target.rl_code = null;
  }
}
