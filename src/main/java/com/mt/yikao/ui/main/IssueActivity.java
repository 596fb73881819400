package com.mt.yikao.ui.main;

import com.mt.yikao.R;
import com.mt.yikao.app.MtBaseActivity;

public class IssueActivity extends MtBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
    }
}
