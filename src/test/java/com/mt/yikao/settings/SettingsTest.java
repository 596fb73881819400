/*
 * Robolectric tests of the settings screen: logging out and switching back to a saved account, a
 * switch refused because the saved account's token has expired, and the three outcomes of the
 * version check. Each test reaches settings in one of two ways: by building SettingActivity
 * directly, or through openSettings, which taps the title button on the main screen's index
 * fragment. Logins go through LoginTest's helpers, and the fake server is set up before the action
 * that talks to it. waitFor follows every click whose result arrives later.
 */
package com.mt.yikao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.login.LoginTest;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.main.AccountManageActivity;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.SettingActivity;
import com.mt.yikao.ui.main.fragment.IndexFragment;
import com.mt.yikao.widget.view.CustomTypeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Camera and storage-read are granted on the application before the click, so checks for
        // these two permissions pass from here on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the IndexFragment's title button is clicked and other fragments are skipped; if
            // no IndexFragment is attached, nothing is clicked.
            if (f instanceof IndexFragment) f.getView().findViewById(R.id.widget_title_right).performClick();
        }
        return follow(main, SettingActivity.class);
    }

    /**
     * Idling the main looper first lets the RecyclerView lay out its rows. i counts attached
     * children, not adapter positions, and an index past the last child gives null.
     */
    private static View row(Activity manage, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) manage.findViewById(R.id.account_list)).getChildAt(i);
    }

    /**
     * The latest dialog from before the click is kept so that only a different CustomTypeDialog
     * ends the wait. Without this, a dialog left over from an earlier check would be returned as
     * the new answer.
     */
    private static Dialog checkUpdate(SettingActivity settings) throws Exception {
        Dialog old = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.rl_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() instanceof CustomTypeDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logOutThenSwitchBackToSavedAccount() throws Exception {
        LoginTest.logIn(LoginTest.A);
        SettingActivity settings = openSettings();
        // rl_exit first asks for confirmation in a dialog, and pressing that dialog's ok button is
        // what logs out and leads to the entry screen.
        settings.findViewById(R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
        follow(settings, IndexActivity.class);
        assertFalse(DBManager.getInstance(settings).isLogin());
        // B logs in after A, so A stays saved as a second account while B is the current one.
        LoginTest.logIn(LoginTest.B);
        settings = openSettings();
        settings.findViewById(R.id.rl_change).performClick();
        AccountManageActivity manage = follow(settings, AccountManageActivity.class);
        // The selection mark on row 0 shows the current account B is listed first, which leaves
        // row 1 for the saved A.
        assertEquals(View.VISIBLE, row(manage, 0).findViewById(R.id.iv_selete).getVisibility());
        row(manage, 1).performClick();
        // Switching goes through the server, so the test waits for the stored user's mobile to
        // become A's.
        waitFor(() -> LoginTest.A.equals(LoginTest.stored().getMobile()));
        follow(manage, MainActivity.class);
        // settings here is the second settings screen, and both it and the manage screen must be
        // finishing once main is shown again.
        assertTrue(settings.isFinishing() && manage.isFinishing());
    }

    @Test
    public void expiredTokenOnSwitchChangesNothing() throws Exception {
        LoginTest.logIn(LoginTest.A);
        // A's token is expired on the fake server while A is still saved, so the later switch back
        // to A is refused.
        server.expireToken(LoginTest.stored().getAccessToken());
        LoginTest.logIn(LoginTest.B);
        AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        row(manage, 1).performClick();
        waitFor(() -> "该账号登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the expiry toast, B must still be the stored user and the manage screen must stay
        // open.
        assertEquals(LoginTest.B, LoginTest.stored().getMobile());
        assertFalse(manage.isFinishing());
    }

    @Test
    public void updateOffersNewerClosesOnDeclinedForcedAndSaysNewest() throws Exception {
        // Version code 2, name 1.0.1, not forced: ok in the offered dialog starts a view intent
        // for the apk path under the server's base URL.
        server.setLatestVersion(2, "1.0.1", false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        checkUpdate(settings).findViewById(R.id.widget_dialog_ok).performClick();
        assertEquals(server.getBaseUrl() + "uploads/yikao.apk", shadowOf(settings).getNextStartedActivity().getDataString());
        // Code 3 with the forced flag set: cancelling the dialog finishes the settings screen.
        server.setLatestVersion(3, "1.0.2", true);
        checkUpdate(settings).findViewById(R.id.widget_dialog_cancel).performClick();
        waitFor(settings::isFinishing);
        // With code 1 on the server, a fresh settings screen is expected to show only the
        // newest-version toast.
        server.setLatestVersion(1, "1.0.0", false);
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.rl_code).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
