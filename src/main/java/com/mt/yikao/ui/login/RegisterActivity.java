/*
 * One screen serves registration and password reset, chosen by the Type extra. The send and
 * confirm buttons share one handler. It checks the phone number first, then either requests an SMS
 * code or, once code and password are filled in, submits them. Every request goes through post,
 * which toasts on success and closes the screen except after a code was sent.
 */
package com.mt.yikao.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.MtBaseActivity;
import com.mt.yikao.app.Urls;
import com.mt.yikao.widget.okhttp.HttpUtils;
import com.mt.yikao.widget.okhttp.callback.DialogCallback;
import com.mt.yikao.widget.okhttp.json.HttpEntity;
import com.mt.yikao.widget.okhttp.json.TentativeJson;
import com.mt.yikao.widget.view.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Register with an SMS code, or with Type "1" reset the password the same way.
 */
public class RegisterActivity extends MtBaseActivity implements View.OnClickListener {
    private EditText phone, code, pwd;
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        // Only "1" selects reset; a null or any other value becomes "0", and that value is what
        // the code request sends as Type.
        type = "1".equals(getIntent().getStringExtra(AppConstant.Type)) ? "1" : "0";
        ((CustomTitleBar) findViewById(R.id.id_title_bar)).setTitle("1".equals(type) ? "忘记密码" : "注册");
        phone = (EditText) findViewById(R.id.reg_phone);
        code = (EditText) findViewById(R.id.reg_code);
        pwd = (EditText) findViewById(R.id.reg_pwd);
        findViewById(R.id.reg_send).setOnClickListener(this);
        findViewById(R.id.reg_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("Mobile", phone.getText().toString().trim());
        // matches tests the whole string, so the number must be a 1 followed by exactly ten
        // digits. For example, 12345678901 passes, while a ten-digit 1234567890 fails.
        if (!map.get("Mobile").matches("1\\d{10}")) {
            showShortToast("手机号格式不正确");
        } else if (v.getId() == R.id.reg_send) {
            map.put("Type", type);
            post(Urls.SENDCODE, map, "验证码已发送");
        } else if (TextUtils.isEmpty(code.getText())) {
            showShortToast("请输入验证码");
        } else if (TextUtils.isEmpty(pwd.getText())) {
            showShortToast("请输入密码");
        } else {
            map.put("Code", code.getText().toString().trim());
            // The password, unlike the phone and code, is sent untrimmed, so spaces at its ends
            // are kept.
            map.put("Password", pwd.getText().toString());
            post("1".equals(type) ? Urls.ForgetPwd : Urls.REGISTER, map, "1".equals(type) ? "密码已重置，请登录" : "注册成功，请登录");
        }
    }

    private void post(final String tag, Map<String, String> map, final String done) {
        HttpEntity entity = new HttpEntity();
        entity.setMap(map);
        entity.setTag(tag);
        HttpUtils.post(entity).tag(this).execute(new DialogCallback<Boolean>(this, true) {
            @Override
            public void onSuccess(Boolean ok, Call call, Response response) {
                showShortToast(done);
                // After a code is sent the screen stays open for the user to enter it; a finished
                // register or reset closes it.
                if (!Urls.SENDCODE.equals(tag)) {
                    finish();
                }
            }

            @Override
            public void onFailure(TentativeJson json) {
            }
        });
    }
}
