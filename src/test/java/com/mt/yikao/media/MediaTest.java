/*
 * Drives the JavaScript bridge of the fragment on tab 2 of MainActivity the way a page would,
 * invoking named methods and reading each answer back from the last javascript:cb(...) URL the
 * WebView loaded. Recording, playing and pausing voice, segmented playback, music control, image
 * choice, upload, preview and saving are checked, with uploads verified by downloading the
 * returned URLs from the test server and comparing bytes. Media timing runs on the main looper's
 * clock through ShadowMediaPlayer.
 */
package com.mt.yikao.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.ui.main.MainActivity;
import com.mt.yikao.ui.main.fragment.KnowledgeFragment;
import com.mt.yikao.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Voice, music and images through the bridge of the web tab 2, as a page calls them. */
public class MediaTest extends AppTestBase {
    private final Gson gson = new Gson();
    private MainActivity main;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears intents started during setup, so later checks see only those the bridge starts.
        shadowOf(main).clearNextStartedActivities();
        tab(2);
    }

    private void tab(int i) {
        ((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        // Lets the tab switch and anything it posts run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private KnowledgeFragment page() {
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and
        // position, so this finds the page at position 2.
        return (KnowledgeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.contact_body + ":2");
    }

    /** Calls the bridge with callback "cb" and gives the JSON of the page's latest answer. */
    private String call(String method, String params) throws Exception {
        // The object registered under AppConstant.JSNAME is the fragment itself.
        final KnowledgeFragment bridge = (KnowledgeFragment) shadowOf(page().getwebview()).getJavascriptInterface(AppConstant.JSNAME);
        // Invoked from another thread, as a WebView calls interface methods off the main thread;
        // joining and then idling the main looper lets posted answers land.
        Thread t = new Thread(() -> bridge.invoke(method, params, "cb"));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        return last();
    }

    private String last() {
        String url = shadowOf(page().getwebview()).getLastLoadedUrl();
        // "javascript:cb(" is 14 characters, so "javascript:cb(\"playing\")" yields "\"playing\"";
        // any other URL comes back whole.
        return url.startsWith("javascript:cb(") ? url.substring(14, url.length() - 1) : url;
    }

    private static void idleFor(int ms) {
        // Advances the main looper's clock by ms, running the tasks due in that time, which is how
        // shadow playback progresses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String q(String s) {
        return "\"" + s + "\"";
    }

    private File file(String name, int duration) throws Exception {
        File f = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("data of " + name).getBytes());
        }
        // The registered duration in ms is how long the shadow player takes to play this file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return f;
    }

    private static byte[] bytes(File f) throws Exception {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }

    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void pageRecordsPlaysPausesAndUploadsItsVoice() throws Exception {
        open();
        assertEquals("true", call("jsStartRecord", ""));
        // Real time, so the recorder writes some data before stopping.
        Thread.sleep(300);
        // The stop answer is the recorded file's path as a JSON string.
        File voice = new File(gson.fromJson(call("jsStopRecord", ""), String.class));
        assertTrue(voice.length() > 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        String player = "{\"playerId\":\"v1\",\"urls\":\"" + voice.getPath() + "\"}";
        assertEquals(q("playing"), call("jsPlayVoice", player));
        idleFor(400);
        // The pause answer equals the 1000 ms length registered above.
        assertEquals("1000", call("jsPauseVoice", ""));
        assertEquals(q("playing"), call("jsPlayVoice", "{\"playerId\":\"v1\"}"));
        // 400 ms were played, so 1100 ms is past the remaining 600 and playback reports done.
        idleFor(1100);
        assertEquals(q("done"), last());
        call("jsUploadVoice", "{\"urls\":\"" + voice.getPath() + "\",\"url\":\"voice\"}");
        waitFor(() -> last().startsWith("[\"http"));
        assertArrayEquals(bytes(voice), fetch(gson.fromJson(last(), String[].class)[0]));
    }

    @Test
    public void segmentsPlayInOrderATabSwitchStopsAndAMissingFileAnswersTheError() throws Exception {
        open();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each new player's shadow in creation order.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        String a = file("a.mp3", 500).getPath(), b = file("b.mp3", 500).getPath();
        call("jsPlayVoice", "{\"playerId\":\"s\",\"urls\":\"" + a + "," + b + "\"}");
        // Two 500 ms segments end within 1100 ms; players 0 and 1 show one player per segment, in
        // order.
        idleFor(1100);
        assertEquals(q("done"), last());
        assertEquals(DataSource.toDataSource(a), players.get(0).getDataSource());
        assertEquals(DataSource.toDataSource(b), players.get(1).getDataSource());
        call("jsPlayVoice", "{\"playerId\":\"s\"}");
        // Players 2 and 3 belong to this replay; at 600 ms the second segment, player 3, is
        // playing.
        idleFor(600);
        tab(3);
        // Leaving the tab releases the playing player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(3).getState());
        tab(2);
        call("jsPlayVoice", "{\"playerId\":\"s\"}");
        // Replaying after the switch starts again from the first segment with a new player.
        assertEquals(DataSource.toDataSource(a), players.get(4).getDataSource());
        // A missing path answers "error" at once and shows a toast.
        assertEquals(q("error"), call("jsPlayVoice", "{\"playerId\":\"m\",\"urls\":\"/no/such.mp3\"}"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicResumesWhereItPausedAndStopsWithThePageSound() throws Exception {
        open();
        String song = file("song.mp3", 2000).getPath();
        call("jsMusicPlayer", "{\"url\":\"" + song + "\"}");
        assertEquals(q("playing"), call("jsMusicPlay", ""));
        idleFor(500);
        call("jsMusicPause", "");
        assertEquals(q("pause"), call("jsMusicPlayState", ""));
        assertEquals("2000", call("jsMusicDuration", ""));
        call("jsMusicPlay", "");
        // Resuming after 500 ms leaves 1500 ms, so 1600 ms reaches done; a restart from zero would
        // need 2000 ms.
        idleFor(1600);
        assertEquals(q("done"), last());
        call("jsMusicPlay", "");
        // stopPageSound also stops the music, and the state answer turns to "stop".
        call("stopPageSound", "");
        assertEquals(q("stop"), call("jsMusicPlayState", ""));
    }

    @Test
    public void pageChoosesUploadsPreviewsAndSavesImages() throws Exception {
        open();
        File one = file("1.png", 0), two = file("2.png", 0);
        call("jsChooseImage", "{\"text\":\"2\"}");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The picker is started for result with request code 124; its reply is fed back below as
        // select_result paths.
        assertEquals(124, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(one.getPath(), two.getPath()))));
        // The page receives keys rather than paths; the paths are kept under these keys in
        // SP_IMAGE.
        String[] keys = gson.fromJson(last(), String[].class);
        call("jsUploadImage", "{\"urls\":\"" + keys[0] + "," + keys[1] + "\",\"url\":\"moments\"}");
        waitFor(() -> last().startsWith("[\"http"));
        String[] urls = gson.fromJson(last(), String[].class);
        assertArrayEquals(bytes(one), fetch(urls[0]));
        assertArrayEquals(bytes(two), fetch(urls[1]));
        // A successful upload removes the key from SP_IMAGE.
        assertEquals(null, SharedPreferencesUtils.read(main, AppConstant.SP_IMAGE, keys[0]));

        call("jsPreviewImage", "{\"urls\":\"" + urls[0] + "," + urls[1] + "\",\"text\":\"1\"}");
        Intent big = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList(urls), big.getStringArrayListExtra("image_urls"));
        // text "1" becomes the viewer's starting position.
        assertEquals(1, big.getIntExtra("image_position", 0));

        call("jsSaveImage", "{\"url\":\"" + urls[1] + "\"}");
        waitFor(() -> last().startsWith("\""));
        File saved = new File(gson.fromJson(last(), String.class));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        assertArrayEquals(bytes(two), bytes(saved));
    }

    @Test
    public void failedUploadsKeepTheKeysAndAMissingVoiceFileAnswersTheError() throws Exception {
        open();
        File gone = file("gone.png", 0);
        // Key k points at a file that is deleted before the upload.
        SharedPreferencesUtils.write(main, AppConstant.SP_IMAGE, "k", gone.getPath());
        gone.delete();
        call("jsUploadImage", "{\"urls\":\"k\",\"url\":\"moments\"}");
        waitFor(() -> "请选择要上传的文件".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload leaves the key in place.
        assertEquals(gone.getPath(), SharedPreferencesUtils.read(main, AppConstant.SP_IMAGE, "k"));
        // A voice upload whose file is missing answers "error" and shows a toast.
        assertEquals(q("error"), call("jsUploadVoice", "{\"urls\":\"" + gone.getPath() + "\"}"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
