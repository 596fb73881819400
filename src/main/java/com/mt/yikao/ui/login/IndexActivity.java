/*
 * Start screen that leads to registration or login and hides a mode switch. initView wires the
 * click listeners, applies SetTranslanteBar and subscribes to AppConstant.loginsuccess on
 * mRxManager, so this screen finishes when LoginActivity reports a successful login. Three taps on
 * switch_id within 500 ms toggle the global AppConstant.MODE between 0 and 1.
 */
package com.mt.yikao.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.MtBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class IndexActivity extends MtBaseActivity implements View.OnClickListener {

    /**
     * Uptimes of the last three switch_id taps, oldest first; zero means no tap is recorded in
     * that slot.
     */
    long[] mHits = new long[3];
    @Bind(R.id.login_layout)
    LinearLayout layout_weixin;
    @Bind(R.id.layout_more)
    TextView layout_more;
    @Bind(R.id.login_layout_fragment)
    FrameLayout mlogin_layout_fragment;
    @Bind(R.id.tv_youke)
    TextView tv_youke;

    private List<String> value = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        tv_youke.setOnClickListener(this);

        layout_more.setOnClickListener(this);
        layout_weixin.setOnClickListener(this);

        SetTranslanteBar();
        // LoginActivity posts this event as soon as a login response carries a user, and the
        // payload is ignored.
        mRxManager.on(AppConstant.loginsuccess, new Action1<Boolean>() {
            @Override
            public void call(Boolean isgo) {
                IndexActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // layout_more opens registration and tv_youke opens the phone login screen; any other id
        // falls through with no action.
        switch (view.getId()) {
            case R.id.layout_more:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_youke:
                startActivity(LoginActivity.class);
                break;
        }
    }

    private void VisitorLogin() {

    }


    //短时间内连续点击三次，切换模式
    @OnClick(R.id.switch_id)
    void switch_id() {
        // Taps count only while MODE is 0 or 1; any other value leaves mHits untouched.
        if (AppConstant.MODE == 0 || AppConstant.MODE == 1) {
            // Shifts the window left and appends the current time. Example: taps at 1000, 1200 and
            // 1400 ms leave [1000, 1200, 1400], and since 1000 >= 1400 - 500 = 900 the mode flips.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                if (AppConstant.MODE == 0) {
                    AppConstant.MODE = 1;
                    showShortToast("已切换为" + getString(R.string.debug));
                } else if (AppConstant.MODE == 1) {
                    AppConstant.MODE = 0;
                    showShortToast("已切换为" + getString(R.string.demo));
                }
                // Emptying the window means the next toggle needs three fresh taps, so a fourth
                // quick tap does not flip the mode back.
                mHits = new long[mHits.length];
            }
        }
    }

    public void doThirdPartyLogin(String openId) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopProgressDialog();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, and its "result" extra is shown as a toast.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            showShortToast(result);
        }
    }

}
