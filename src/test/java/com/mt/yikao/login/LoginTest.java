/*
 * Drives the login screen against the test server and checks what a login leaves behind: the
 * stored user with its token, the recent-login list kept in shared preferences, and the push
 * alias. The type helper and the numbers A and B are reused by RegisterTest.
 */
package com.mt.yikao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.login.LoginActivity;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends AppTestBase {
    /**
     * Two account numbers the server accepts; logIn types one fixed password for both.
     */
    public static final String A = "13800000000", B = "13800000001";

    public static void type(Activity login, String mobile, String pwd) {
        ((EditText) login.findViewById(R.id.input_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_pwd)).setText(pwd);
        login.findViewById(R.id.confirm).performClick();
    }

    /** Logs in on a fresh login screen once no user is stored, and waits for the user info. */
    public static void logIn(String mobile) throws Exception {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Empties the user table first, so this login starts from no stored user.
        for (UserEntity u : db.queryUserList()) db.deleteUser(u);
        type(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "123456");
        // The login counts as done once the newest recent entry carries this number.
        waitFor(() -> recent() != null && mobile.equals(recent().get(0).getMobile()));
    }

    public static List<UserEntity> recent() {
        // Read back as UserEntity objects; the tests treat null as no login yet.
        return SharedPreferencesUtils.readList2(RuntimeEnvironment.getApplication(), "loginentity", "loginkey", UserEntity.class);
    }

    public static UserEntity stored() {
        // Throws when no user is stored.
        return DBManager.getInstance(RuntimeEnvironment.getApplication()).queryUserList().get(0);
    }

    @Test
    public void logInFromEntryScreen() throws Exception {
        IndexActivity entry = Robolectric.buildActivity(IndexActivity.class).setup().get();
        entry.findViewById(R.id.tv_youke).performClick();
        LoginActivity login = follow(entry, LoginActivity.class);
        // Typed with spaces, yet the stored results checked below are those of the seed account.
        type(login, "138 0000 0000", "123456");
        waitFor(() -> recent() != null);
        follow(login, MainActivity.class);
        // Success closes both the entry and login screens.
        assertTrue(entry.isFinishing() && login.isFinishing());
        assertEquals("10001", stored().getUserId());
        assertFalse(stored().getAccessToken().isEmpty());
        assertEquals("艺考小明", stored().getNickName());
        assertEquals("艺考小明", recent().get(0).getNickName());
        // The user id is also saved as the push alias.
        assertEquals("10001", RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, A, "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves neither a stored user nor a closed screen.
        assertFalse(DBManager.getInstance(login).isLogin() || login.isFinishing());
    }

    @Test
    public void recentLoginsNewestFirstWithoutRepeats() throws Exception {
        logIn(A);
        logIn(B);
        // A, B, A leaves two entries: the repeat moves A to the front instead of adding a copy,
        // pushing B to index 1.
        logIn(A);
        assertEquals(2, recent().size());
        assertEquals(B, recent().get(1).getMobile());
    }
}
