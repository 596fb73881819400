/*
 * Shared Robolectric setup: each test class starts its own StubServer and publishes its base URL
 * under AppUtils.SERVER_PROPERTY, and each test begins and ends with DBManager's cached instance
 * dropped. Helpers let tests log the seed user in directly, wait on the main looper for
 * asynchronous replies, and open the activity an earlier screen started.
 */
package com.mt.yikao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jaydenxiao.common.baseapp.AppManager;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.db.DBManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * Runs the app against a fresh stand-in server per test class, from a clean state per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(AppUtils.SERVER_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetApp() throws Exception {
        forgetDatabase();
        // The mode is a static that outlives a test, so it is set back to 2 before each one.
        AppConstant.MODE = 2;
    }

    @After
    public void closeScreens() throws Exception {
        // Closes the activities still registered with AppManager so none carry into the next test.
        AppManager.getAppManager().finishAllActivity();
        forgetDatabase();
    }

    private static void forgetDatabase() throws Exception {
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build a new manager rather than
        // reuse one from an earlier test.
        instance.set(null, null);
    }

    /**
     * Logs the seed user in on the server and stores it, as a finished login leaves it.
     */
    protected static UserEntity storeSeedUser() throws Exception {
        Request login = new Request.Builder().url(server.getBaseUrl() + "MT/Pass/Login").post(new FormBody.Builder()
                .add("Mobile", "13800000000").add("Password", "123456").build()).build();
        // A blocking call on the test thread; the reply's Data object is read as the UserEntity
        // the app would keep.
        String body = new OkHttpClient().newCall(login).execute().body().string();
        UserEntity user = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("Data"), UserEntity.class);
        DBManager.getInstance(RuntimeEnvironment.getApplication()).insertUser(user);
        return user;
    }

    /**
     * Runs the main looper until the condition holds, letting server replies arrive meanwhile.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up with a failed assertion after 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs what other threads posted to the main looper, such as callback work, before
            // checking again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the activity that the given one asked for, as the system would.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the next started intent off the queue and checks it targets expected before
        // building it with setup(), which runs create, start and resume.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no start of " + expected.getSimpleName(), next != null
                && expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
