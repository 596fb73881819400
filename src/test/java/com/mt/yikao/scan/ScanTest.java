/*
 * Tests of the QR scanner screen, run in native graphics mode so Bitmaps hold real pixels that
 * ZXing can encode and the scanner can decode. Each test first waits until the stored domain list
 * under ip_list has entries, then opens ScanQRCodeActivity. Codes reach the screen in three ways:
 * through the real image picker, through pick(), which hands a path straight back as the picker's
 * result, or through scanResult() directly. An allowed URL opens SecondActivity with that address.
 * Any other content shows a toast and opens nothing, which assertRejected checks. qrImage() and
 * save() write the images the picker returns.
 */
package com.mt.yikao.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mt.yikao.AppTestBase;
import com.mt.yikao.R;
import com.mt.yikao.app.AppConstant;
import com.mt.yikao.ui.ScanQRCodeActivity;
import com.mt.yikao.ui.main.SecondActivity;
import com.mt.yikao.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import imagepicker.ImagePickerActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestBase {
    private ScanQRCodeActivity scan;

    @Before
    public void openScanner() throws Exception {
        // The scanner matches hosts against this stored list, so it must be filled before the
        // screen is used.
        waitFor(() -> !SharedPreferencesUtils.readList(RuntimeEnvironment.getApplication(), "ip_list", "ip_list_key").isEmpty());
        scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
    }

    @Test
    public void pickedImageOfAllowedAddressOpensIt() throws Exception {
        ImageView light = scan.findViewById(R.id.shoudian);
        // The torch button switches its icon to openfire; the test compares the bitmaps pixel by
        // pixel with sameAs.
        light.performClick();
        Bitmap on = ((BitmapDrawable) scan.getResources().getDrawable(R.drawable.openfire)).getBitmap();
        assertTrue(((BitmapDrawable) light.getDrawable()).getBitmap().sameAs(on));
        // The code image is saved to the public Pictures folder, where the picker lists images.
        qrImage("http://m.yikao.example/page?id=1");

        scan.findViewById(R.id.open_file).performClick();
        Intent asked = shadowOf(scan).getNextStartedActivity();
        // Builds the real picker from the intent the scanner started, and clicks the first list
        // item, which the test expects to be the image just saved.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, asked).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(scan).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Decoding finishes later, so the test waits for an activity to be started.
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://m.yikao.example/page?id=1", opened.getStringExtra(AppConstant.URL));
    }

    @Test
    public void otherHostTextAndImageWithoutCodeOpenNothing() throws Exception {
        pick(qrImage("https://other.example/x"));
        // A host outside the stored domains is refused with the same toast as plain text.
        assertRejected("不支持的内容");
        pick(qrImage("hello"));
        assertRejected("不支持的内容");
        // A blank white 200 by 200 image holds no code, so the not-found toast is expected.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pick(save(blank));
        assertRejected("未发现二维码");
    }

    @Test
    public void hostMustBeAStoredDomainOrItsSubdomainAfterLowerCasing() {
        // The host is lower-cased and then must equal a stored domain or end with a dot plus that
        // domain. A stored domain that only starts the host, or ends it with no dot before it,
        // does not match. An empty list matches nothing.
        setDomains(Arrays.asList("a.example", "yikao.example"));
        scan.scanResult("http://M.YiKao.Example/x");
        assertEquals(SecondActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        scan.scanResult("http://yikao.example.evil.test/x");
        assertRejected("不支持的内容");
        scan.scanResult("http://evilyikao.example/x");
        assertRejected("不支持的内容");
        setDomains(Collections.<String>emptyList());
        scan.scanResult("http://m.yikao.example/x");
        assertRejected("不支持的内容");
    }

    private void setDomains(List<String> domains) {
        SharedPreferencesUtils.writeList(scan, "ip_list", "ip_list_key", domains);
    }

    private void pick(String path) throws Exception {
        // Every rejection ends in a toast, so the count taken here lets the test wait for the new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(path));
        scan.findViewById(R.id.open_file).performClick();
        // Skips the picker screen and returns its result directly, under the picker's EXTRA_RESULT
        // key.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_RESULT, paths));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private void assertRejected(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A null means the scan opened nothing; the call also removes any started activity from
        // the queue.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    private static String qrImage(String text) throws Exception {
        // Encodes at 300 by 300, then copies each cell of the matrix into a pixel, black when set
        // and white otherwise.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return save(bitmap);
    }

    private static String save(Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Names the file by nanoTime so that repeated saves do not overwrite each other; PNG is
        // lossless, so the quality value of 100 does not change the output.
        File file = new File(dir, System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
