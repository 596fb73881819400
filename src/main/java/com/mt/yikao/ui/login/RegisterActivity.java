package com.mt.yikao.ui.login;

import com.mt.yikao.R;
import com.mt.yikao.app.MtBaseActivity;

public class RegisterActivity extends MtBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
    }
}
