/*
 * Robolectric tests of the moment-publishing screen. Each test signs in the seed user, sets up a
 * fresh IssueActivity, drives its photo grid, text box and publish button, and then checks what
 * `server` stored. One test picks three photos through the image picker, removes one and fetches
 * the two uploads back. One test checks that the grid adapter's add cell hides at twenty photos.
 * One test covers the empty-publish toast, a text-only post and a post that fails. photos() writes
 * the small files these tests pick.
 */
package com.mt.yikao.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.bean.UserEntity;
import com.mt.yikao.ui.adapter.CommentAdapter;
import com.mt.yikao.ui.main.IssueActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import imagepicker.ImagePickerActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class IssueTest extends AppTestBase {
    private UserEntity user;
    private IssueActivity issue;

    @Before
    public void logInAndOpen() throws Exception {
        // Kept in a field so the failure test can expire this user's access token.
        user = storeSeedUser();
        // setup() runs create, start and resume, so views are laid out and can take clicks.
        issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
    }

    @Test
    public void publishesChosenPhotosWithText() throws Exception {
        GridView grid = issue.findViewById(R.id.gv_photos);
        // With no photos, child 0 is the add cell; clicking it opens a chooser, and idling lets
        // the chooser's list lay out before entry 1 is clicked.
        grid.getChildAt(0).findViewById(R.id.img_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) issue.findViewById(R.id.rv_choose)).getChildAt(1).performClick();
        // Entry 1 starts the image picker for a result, limited to 20 photos.
        Intent pick = shadowOf(issue).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(20, pick.getIntExtra("max_count", 0));
        // Hands back three paths as the picker would; the grid then shows 3 photos plus the add
        // cell, 4 children.
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos(3)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getChildCount());
        // Removing photo0 leaves photo1 and photo2, so two URLs are expected, with bodies "photo1"
        // and "photo2" for i = 0 and 1.
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ((EditText) issue.findViewById(R.id.et_content)).setText("今天的练习");
        issue.findViewById(R.id.btn_publish).performClick();
        // A successful publish finishes the screen, so waiting on isFinishing waits for the post
        // to complete.
        waitFor(issue::isFinishing);

        JsonObject moment = server.moments().get(0);
        assertEquals("今天的练习", moment.get("Content").getAsString());
        // AttachmentType is 1 when photos are attached; the text-only case below expects 0.
        assertEquals(1, moment.get("AttachmentType").getAsInt());
        JsonArray urls = moment.getAsJsonArray("AttachmentContents");
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            // Each stored URL is fetched over HTTP, and its body must equal the bytes photos()
            // wrote, which checks both the upload and the order.
            Request get = new Request.Builder().url(urls.get(i).getAsString()).build();
            assertEquals("photo" + (i + 1), new OkHttpClient().newCall(get).execute().body().string());
        }
    }

    @Test
    public void addCellHidesAtTwentyAndReturnsWhenOneIsRemoved() throws Exception {
        ArrayList<String> paths = photos(20);
        GridView grid = issue.findViewById(R.id.gv_photos);
        // The adapter is built directly over 20 paths; position 20 is the cell after the last
        // photo, which is the add cell.
        CommentAdapter adapter = new CommentAdapter(issue, paths, grid);
        View addCell = adapter.getView(20, null, grid);
        assertEquals(View.GONE, addCell.findViewById(R.id.img_photo).getVisibility());
        // The test expects the adapter to read the list it was given, so with 19 paths position 19
        // becomes the add cell again, and passing the old view back as convertView checks that a
        // reused cell is made visible.
        paths.remove(0);
        addCell = adapter.getView(19, addCell, grid);
        assertEquals(View.VISIBLE, addCell.findViewById(R.id.img_photo).getVisibility());
    }

    @Test
    public void refusesEmptyPublishesTextAloneAndKeepsContentWhenPostFails() throws Exception {
        issue.findViewById(R.id.btn_publish).performClick();
        // With no text and no photos, publishing only shows this toast and posts nothing.
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        ((EditText) issue.findViewById(R.id.et_content)).setText("只有文字");
        issue.findViewById(R.id.btn_publish).performClick();
        waitFor(issue::isFinishing);
        // Counted after the text-only post, so the failed post can be shown to add nothing to the
        // server's list.
        int count = server.moments().size();
        // The newest moment is the last in the server's list.
        JsonObject moment = server.moments().get(count - 1);
        assertEquals("只有文字", moment.get("Content").getAsString());
        assertEquals(0, moment.get("AttachmentType").getAsInt());
        assertEquals(0, moment.getAsJsonArray("AttachmentContents").size());

        // A second screen is needed because the first one finished after publishing.
        IssueActivity again = Robolectric.buildActivity(IssueActivity.class).setup().get();
        EditText content = again.findViewById(R.id.et_content);
        content.setText("发不出去");
        // With the token expired the post fails; the test expects the network-failure toast, the
        // screen still open, the text kept and no new moment.
        server.expireToken(user.getAccessToken());
        again.findViewById(R.id.btn_publish).performClick();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("发不出去", content.getText().toString());
        assertEquals(count, server.moments().size());
    }

    /**
     * Writes count files named photo0.jpg up to photo(count-1).jpg in the app cache, each holding
     * "photo" plus its index, and returns their paths in order. For example, count 3 gives photo0
     * to photo2.
     */
    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Files.write(file.toPath(), ("photo" + i).getBytes());
            paths.add(file.getPath());
        }
        return paths;
    }
}
