/*
 * Covers account registration and password reset, both on RegisterActivity, against the test
 * server. The SMS step is driven end to end: the test asks for a code, reads the one the server
 * issued, confirms with it, then proves the result by logging in; field checks and a wrong code
 * are shown to leave the screen open.
 */
package com.mt.yikao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.login.LoginActivity;
import com.mt.yikao.ui.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    private static void fill(Activity screen, String phone, String code, String pwd) {
        ((EditText) screen.findViewById(R.id.reg_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.reg_code)).setText(code);
        ((EditText) screen.findViewById(R.id.reg_pwd)).setText(pwd);
    }

    /**
     * type is the server's code kind: the tests pass "0" when registering and "1" when resetting.
     */
    private static void confirmWithSmsCode(RegisterActivity screen, String type, String phone, String pwd) throws Exception {
        // Asks for a code with the code field empty, then refills all three fields with the code
        // the server recorded for this type and number.
        fill(screen, phone, "", pwd);
        screen.findViewById(R.id.reg_send).performClick();
        waitFor(() -> server.smsCode(type, phone) != null);
        fill(screen, phone, server.smsCode(type, phone), pwd);
        screen.findViewById(R.id.reg_confirm).performClick();
        // Success closes the screen, so finishing marks the end.
        waitFor(screen::isFinishing);
    }

    private static boolean logsIn(String phone, String pwd) throws Exception {
        // Clears old toasts so an earlier refusal can't end the wait at once.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTest.type(login, phone, pwd);
        waitFor(() -> login.isFinishing() || "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Returns whether a user ended up stored.
        return DBManager.getInstance(login).isLogin();
    }

    @Test
    public void registerFromEntryScreen() throws Exception {
        IndexActivity entry = Robolectric.buildActivity(IndexActivity.class).setup().get();
        entry.findViewById(R.id.layout_more).performClick();
        RegisterActivity register = follow(entry, RegisterActivity.class);
        confirmWithSmsCode(register, "0", "13912345678", "abc123");
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // The new account logs in with the chosen password.
        assertTrue(logsIn("13912345678", "abc123"));
    }

    @Test
    public void resetPasswordFromLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        RegisterActivity reset = follow(login, RegisterActivity.class);
        // The same activity serves the reset, shown with a different title.
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.widget_title_text)).getText().toString());
        confirmWithSmsCode(reset, "1", LoginTest.B, "newpass");
        // The old password stops working and the new one works.
        assertFalse(logsIn(LoginTest.B, "123456"));
        assertTrue(logsIn(LoginTest.B, "newpass"));
    }

    @Test
    public void badFieldsAreRefusedAndWrongCodeKeepsScreen() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "1391234", "", "");
        register.findViewById(R.id.reg_send).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Checked at once, since the refusal comes before any request; no code exists on the
        // server.
        assertNull(server.smsCode("0", "1391234"));
        fill(register, "13900000009", "", "abc");
        register.findViewById(R.id.reg_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        fill(register, "13900000009", "123456", "");
        register.findViewById(R.id.reg_confirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong code reaches the server, whose refusal shows as a toast while
        // the screen stays open.
        fill(register, "13900000009", "000000", "abc");
        register.findViewById(R.id.reg_confirm).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }
}
