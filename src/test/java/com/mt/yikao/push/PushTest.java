/*
 * Tests of the app's push handling. The first test checks that only a notification-opened
 * broadcast starts anything: it opens the page named in the notification extras, then the main
 * screen. The second test rebuilds the app's start-up and checks that it starts the push service
 * of one qualifying installed package and skips the other. install() registers fake packages with
 * a metadata value, an exported service and an intent filter.
 */
package com.mt.yikao.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.mt.yikao.AppTestBase;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.SecondActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppTestBase {

    @Test
    public void tappedNotificationOpensItsPageOverMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // A broadcast with another action and the same extras must start nothing.
        app.sendBroadcast(new Intent("other.action").putExtra(JPushInterface.EXTRA_EXTRA, "{\"param\":\"id=5\"}"));
        // The extras' param value id=5 is appended to the web base URL after dispatch/push? to
        // give the page address.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"param\":\"id=5\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // The order matters: the page comes first, then MainActivity, and nothing after. This also
        // shows the first broadcast started nothing.
        Intent page = shadowApp.getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppUtils.getWebBaseURL() + "dispatch/push?id=5", page.getStringExtra(AppConstant.URL));
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void startWakesOnlyQualifyingPushServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The two packages differ only in their metadata value, and only the one with the longer
        // value is expected to have its service started.
        install(pm, "com.a.push", "short");
        install(pm, "com.b.push", "abcdefghijklmnopqrstuvwx");

        // Calling onCreate again runs the app's start-up, which is where the services are started.
        app.onCreate();
        ShadowApplication shadowApp = shadowOf(app);
        // The start may happen off the main thread, so the test waits for the first started
        // service.
        waitFor(() -> shadowApp.peekNextStartedService() != null);
        assertEquals(new ComponentName("com.b.push", "com.b.push.PushService"), shadowApp.getNextStartedService().getComponent());
        // Exactly one service is started.
        assertNull(shadowApp.getNextStartedService());
    }

    private static void install(ShadowPackageManager pm, String pkg, String key) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Each package lists one requested permission, named after its own package.
        info.requestedPermissions = new String[] {pkg};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("", key);
        pm.installPackage(info);
        ComponentName service = new ComponentName(pkg, pkg + ".PushService");
        // The service must be exported and answer the JCoreInterface.a_3 action to be found.
        pm.addServiceIfNotPresent(service).exported = true;
        pm.addIntentFilterForService(service, new IntentFilter(JCoreInterface.a_3));
        // Also registers a component with an empty class name in the same package.
        pm.addServiceIfNotPresent(new ComponentName(pkg, ""));
    }
}
