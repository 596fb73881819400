/*
 * Connects LoginActivity's title bar, phone and password inputs, confirm text and
 * password-visibility checkbox to their views by id. It also routes clicks on the forget_pwd view
 * to forget_pwd() through a DebouncingOnClickListener. Each lookup is a required view, so bind
 * needs the full layout to be in place. unbind nulls the five fields again but leaves the
 * forget_pwd listener attached.
 */
package com.mt.yikao.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mt.yikao.R;
import com.mt.yikao.widget.view.ClearEditText;
import com.mt.yikao.widget.view.CustomTitleBar;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_title_bar, "field 'mid_title_bar'");
    target.mid_title_bar = finder.castView(view, R.id.id_title_bar, "field 'mid_title_bar'");
    view = finder.findRequiredView(source, R.id.input_phone, "field 'minput_phone'");
    target.minput_phone = finder.castView(view, R.id.input_phone, "field 'minput_phone'");
    view = finder.findRequiredView(source, R.id.input_pwd, "field 'minput_pwd'");
    target.minput_pwd = finder.castView(view, R.id.input_pwd, "field 'minput_pwd'");
    // mconfirm is only bound here; LoginActivity.setListen attaches its click listener itself.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mconfirm'");
    target.mconfirm = finder.castView(view, R.id.confirm, "field 'mconfirm'");
    view = finder.findRequiredView(source, R.id.isShowPwd, "field 'isShowPwd'");
    target.isShowPwd = finder.castView(view, R.id.isShowPwd, "field 'isShowPwd'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "method 'forget_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.forget_pwd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mid_title_bar = null;
    target.minput_phone = null;
    target.minput_pwd = null;
    target.mconfirm = null;
    target.isShowPwd = null;
  }
}
