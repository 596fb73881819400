package com.mt.yikao.ui.main;

import com.mt.yikao.R;
import com.mt.yikao.app.MtBaseActivity;

public class AccountManageActivity extends MtBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
    }
}
