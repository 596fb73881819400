/*
 * Robolectric tests of the web tabs in MainActivity and SecondActivity, and of the JavaScript
 * bridge their pages call. open builds a screen and stores it in main, which every other helper
 * reads, so each test calls open first. tab clicks a tab and idles the looper. page finds a tab's
 * KnowledgeFragment by the pager tag, and loaded reads that fragment WebView's last loaded URL.
 * call invokes the bridge the way a page would and then idles, so work posted to the main thread
 * is done before the checks.
 */
package com.mt.yikao.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.db.DBManager;
import com.mt.yikao.login.LoginTest;
import com.mt.yikao.ui.ScanQRCodeActivity;
import com.mt.yikao.ui.login.IndexActivity;
import com.mt.yikao.ui.login.LoginActivity;
import com.mt.yikao.ui.main.IssueActivity;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.SecondActivity;
import com.mt.yikao.ui.main.SettingActivity;
import com.mt.yikao.ui.main.fragment.KnowledgeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends AppTestBase {
    private MainActivity main;

    private MainActivity open(Class<? extends MainActivity> cls, Intent intent) {
        main = Robolectric.buildActivity(cls, intent).setup().get();
        // Intents started while the screen sets itself up are cleared, so getNextStartedActivity
        // later sees only what a test's actions start.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private void tab(int i) {
        ((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KnowledgeFragment page(int i) {
        // The tag is the one FragmentPagerAdapter gives the fragment at position i of the
        // contact_body pager. A page the adapter has not created yet gives null.
        return (KnowledgeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.contact_body + ":" + i);
    }

    private String loaded(int i) {
        return shadowOf(page(i).getwebview()).getLastLoadedUrl();
    }

    /** Calls the bridge as page i would, from a binder thread. */
    private void call(int i, String method, String params, String callback) throws Exception {
        // The object registered under JSNAME is the fragment itself, so the cast holds. join
        // ensures invoke has returned before the looper is idled, so everything it posted runs in
        // that idle.
        final KnowledgeFragment bridge = (KnowledgeFragment) shadowOf(page(i).getwebview()).getJavascriptInterface(AppConstant.JSNAME);
        Thread t = new Thread(() -> bridge.invoke(method, params, callback));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        // onKeyDown is called directly with a back key-down event, so the activity's own back
        // handling runs.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsLoadTheirPagesAndBackGoesBackThenLeavesOnSecondPress() {
        open(MainActivity.class, null);
        // Pages load from web/ under the fake server's base URL, with each tab's path appended.
        String web = server.getBaseUrl() + "web/";
        tab(1);
        assertEquals(web + "Big/Index", loaded(1));
        tab(2);
        assertEquals(web + "Answer/Index", loaded(2));
        tab(3);
        assertEquals(web + "User/Index", loaded(3));
        assertEquals(View.INVISIBLE, page(3).getView().findViewById(R.id.widget_title_left_image).getVisibility());
        assertFalse(page(3).getView().findViewById(R.id.widget_title_left).isClickable());
        // Two history entries give page 3 somewhere to go back to, so back must call goBack on its
        // WebView once instead of leaving the screen.
        shadowOf(page(3).getwebview()).pushEntryToHistory(web + "User/Index");
        shadowOf(page(3).getwebview()).pushEntryToHistory(web + "User/Info");
        back();
        assertEquals(1, shadowOf(page(3).getwebview()).getGoBackInvocations());
        tab(0);
        // Tab 0 has no history pushed, so the first back only shows the press-again toast, and the
        // second, right after it, finishes the screen.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondScreenOpensPageOneWithoutTabsAndBackClosesIt() {
        // SecondActivity takes its page path from the URL extra, relative to web/, and shows it as
        // page 1.
        open(SecondActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra(AppConstant.URL, "Answer/Detail?Id=7"));
        assertEquals(server.getBaseUrl() + "web/Answer/Detail?Id=7", loaded(1));
        assertEquals(View.GONE, main.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, page(1).getView().findViewById(R.id.id_title_bar).getVisibility());
        // With neither tabs nor a title bar shown, a single back closes this screen.
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageCallsReachTheAppAndAnswersComeBack() throws Exception {
        open(MainActivity.class, null);
        tab(2);
        // Each call passes the bridge method name, its parameters as JSON text, and the name of
        // the page function that receives any answer.
        call(2, "jsShowToast", "{\"text\":\"你好\"}", "");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        call(2, "jsShowAlert", "{\"text\":\"确定？\"}", "onAlert");
        // Ok is pressed on every shown dialog that has the button. The answer reaches the page as
        // a javascript: URL that calls onAlert with true, which is why it shows up as the last
        // loaded URL.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.widget_dialog_ok) != null) {
                shown.findViewById(R.id.widget_dialog_ok).performClick();
            }
        }
        assertEquals("javascript:onAlert(true)", loaded(2));
        call(2, "jsShowTabBar", "{\"show\":false}", "");
        assertEquals(View.GONE, main.findViewById(R.id.tab_layout).getVisibility());
        call(2, "jsSetHeadButton", "{\"text\":\"发布\",\"url\":\"moments/publish\"}", "");
        TextView right = (TextView) page(2).getView().findViewById(R.id.widget_title_right_text);
        assertEquals("发布", right.getText().toString());
        ((View) right.getParent()).performClick();
        follow(main, IssueActivity.class);
        call(2, "jsOpenSetting", "", "");
        follow(main, SettingActivity.class);
    }

    @Test
    public void unknownNamesAndBadJsonAreIgnored() throws Exception {
        open(MainActivity.class, null);
        tab(1);
        // An unknown method, broken JSON and an array where an object is expected must each be
        // dropped. No toast appears, and no callback URL replaces the page.
        call(1, "jsNoSuchThing", "{}", "cb");
        call(1, "jsShowToast", "{text:", "cb");
        call(1, "jsShowPopover", "[1]", "cb");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(server.getBaseUrl() + "web/Big/Index", loaded(1));
    }

    @Test
    public void popoverListsTheSetItemsAndShareSheetSendsTheKeptContent() throws Exception {
        open(MainActivity.class, null);
        tab(1);
        // The items are set as an array of text and url pairs; they are only shown by the next
        // call.
        call(1, "jsSetPopover", "[{\"text\":\"扫一扫\",\"url\":\"common/scan\"},{\"text\":\"资讯\",\"url\":\"news/details?NewsId=3\"}]", "");
        call(1, "jsShowPopover", "{\"isShow\":true}", "");
        assertEquals("资讯", popover().getListView().getAdapter().getItem(1));
        shadowOf(popover()).clickOnItem(1);
        Intent details = shadowOf(main).getNextStartedActivity();
        // Clicking the news item starts an activity whose URL_KEY extra holds the url's query
        // values in a map, so NewsId reads "3".
        assertEquals("3", ((java.util.Map<?, ?>) details.getSerializableExtra(AppConstant.URL_KEY)).get("NewsId"));
        // The request pending at this point comes before the scan item is clicked, and it is
        // refused. The request the scan item then makes is granted, after which the scanner screen
        // opens.
        answerPermissions(false);
        call(1, "jsShowPopover", "{\"isShow\":true}", "");
        shadowOf(popover()).clickOnItem(0);
        answerPermissions(true);
        follow(main, ScanQRCodeActivity.class);

        call(1, "jsSetShareBox", "{\"text\":\"好文\",\"url\":\"http://x/1\"}", "");
        call(1, "jsShowShareBox", "", "");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the set text and url joined by one space, carried inside the chooser
        // intent's EXTRA_INTENT.
        assertEquals("好文 http://x/1", send.getStringExtra(Intent.EXTRA_TEXT));
        call(1, "jsHideShareBox", "", "");
        call(1, "jsShowShareBox", "", "");
        // After jsHideShareBox, showing the box again starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Answers the system's permission screen for the last request, allowing all or none, and closes it. */
    private void answerPermissions(boolean allow) {
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The results array starts as zeros, and zero is PERMISSION_GRANTED, so allowing only
        // needs the grant on the application, while refusing fills it with DENIED.
        int[] results = new int[asked.length];
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Intents started before the answer are cleared, so the next started activity is one the
        // permission result caused.
        shadowOf(main).clearNextStartedActivities();
        // The answer is delivered as the result of the permission-controller intent that
        // requestPermissions started, with names and results in the extras Android uses for it.
        shadowOf(main).receiveResult(new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .setPackage(main.getPackageManager().getPermissionControllerPackageName()), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The last popover that a page showed. */
    private static AlertDialog popover() {
        // Every shown dialog is checked, and the last AlertDialog with a list wins, so a newer
        // popover replaces older ones; the result is null if none was shown.
        AlertDialog pop = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && ((AlertDialog) shown).getListView() != null) {
                pop = (AlertDialog) shown;
            }
        }
        return pop;
    }

    @Test
    public void loginAskedByAPageReplacesTheStoredUserAndLogoutLeavesNone() throws Exception {
        // A user is already stored before this login, so the count check below proves the login
        // replaced it instead of adding a second.
        storeSeedUser();
        open(MainActivity.class, null);
        tab(3);
        call(3, "jsLogin", "", "");
        IndexActivity entry = follow(main, IndexActivity.class);
        entry.findViewById(R.id.tv_youke).performClick();
        LoginTest.type(follow(entry, LoginActivity.class), LoginTest.B, "123456");
        waitFor(() -> LoginTest.recent() != null);
        // After login exactly one user remains, with id 10002, and the same id is kept as the push
        // alias in the jpush preferences.
        assertEquals(1, DBManager.getInstance(main).queryUserList().size());
        assertEquals("10002", LoginTest.stored().getUserId());
        assertEquals("10002", main.getSharedPreferences("jpush", 0).getString("alias", null));
        call(3, "jsLogout", "", "");
        // jsLogout clears the login, finishes main and leads to the entry screen.
        assertFalse(DBManager.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        assertTrue(main.isFinishing());
        follow(main, IndexActivity.class);
    }

    @Test
    public void replyBoxShowsPlaceholderAndSendsTextToThePageThatAsked() throws Exception {
        open(MainActivity.class, null);
        // Tab 3 is opened before tab 2 so its page exists, which lets the test show the reply went
        // only to page 2, the one that asked.
        tab(3);
        tab(2);
        View box = main.findViewById(R.id.fl_emotionview_main);
        call(2, "jsShowReplyBox", "{\"placeholder\":\"写回复\"}", "onReply");
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText input = (EditText) box.findViewById(R.id.edit_text);
        assertEquals("写回复", input.getHint().toString());
        input.setText("好的\"");
        box.findViewById(R.id.btn_send).performClick();
        // The typed quote comes back escaped inside a quoted string argument, so the page receives
        // the text intact.
        assertEquals("javascript:onReply(\"好的\\\"\")", loaded(2));
        assertEquals(server.getBaseUrl() + "web/User/Index", loaded(3));
        call(2, "jsHideReplyBox", "", "");
        assertEquals(View.GONE, box.getVisibility());
        call(2, "jsShowReplyBox", "{}", "onReply");
        // A touch on the page's WebView hides a reply box that is showing.
        long now = SystemClock.uptimeMillis();
        page(2).getwebview().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, box.getVisibility());
    }
}
