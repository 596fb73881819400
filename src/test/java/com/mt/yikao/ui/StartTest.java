/*
 * Robolectric tests of app start. The launcher goes to the entry screen when no user is stored and
 * to the main screen when one is. The entry screen has two links, and a hidden triple tap on
 * switch_id flips AppConstant.MODE. tapThreeTimes moves ShadowSystemClock between taps, so the gap
 * length decides whether the mode switches.
 */
package com.mt.yikao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.login.LoginActivity;
import com.mt.yikao.ui.login.RegisterActivity;
import com.mt.yikao.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensEntryScreenWithoutStoredUser() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        IndexActivity entry = follow(launcher, IndexActivity.class);
        assertTrue(launcher.isFinishing());
        // layout_more leads to registration and tv_youke to login.
        entry.findViewById(R.id.layout_more).performClick();
        follow(entry, RegisterActivity.class);
        entry.findViewById(R.id.tv_youke).performClick();
        follow(entry, LoginActivity.class);
    }

    @Test
    public void launcherOpensMainScreenForStoredUser() {
        UserEntity user = new UserEntity();
        // A stored user with only an id set is enough for the launcher to pick the main screen.
        user.setUserId("10001");
        DBManager.getInstance(RuntimeEnvironment.getApplication()).insertUser(user);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MainActivity main = follow(launcher, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void threeQuickTapsSwitchModeOnlyFromModesZeroAndOne() {
        IndexActivity entry = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View switchView = entry.findViewById(R.id.switch_id);
        AppConstant.MODE = 0;
        // With taps 200 ms apart, mode goes from 0 to 1 and then back to 0. With 300 ms gaps it
        // stays put, so the accepted gap lies between those two values.
        tapThreeTimes(switchView, 200);
        assertEquals(1, AppConstant.MODE);
        assertEquals("已切换为" + entry.getString(R.string.debug), ShadowToast.getTextOfLatestToast());
        tapThreeTimes(switchView, 200);
        assertEquals(0, AppConstant.MODE);
        tapThreeTimes(switchView, 300);
        assertEquals(0, AppConstant.MODE);

        // Mode 2 is outside the 0/1 pair the switch toggles, so the same quick taps leave it
        // unchanged.
        AppConstant.MODE = 2;
        tapThreeTimes(switchView, 200);
        assertEquals(2, AppConstant.MODE);
    }

    private static void tapThreeTimes(View view, long gapMillis) {
        // The extra second before the first tap separates this burst from any earlier one, so
        // earlier taps can't be counted with these.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 3; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(gapMillis));
            view.performClick();
            // Idling after each click runs whatever the click posted before the clock moves again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
