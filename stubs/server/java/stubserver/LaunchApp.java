// Starts the stand-in server and launches the app from its launcher under Robolectric (the phone's stand-in).
// Run: mvn test -Dtest=LaunchApp [-Dyikao.login=13800000000:123456]; prints the first screen's texts and
// saves it as target/screen.png (or -Dyikao.screen=FILE). With yikao.login it logs in through the entry and login screens first.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mt.yikao.R;
import com.mt.yikao.app.AppUtils;
import com.mt.yikao.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(AppUtils.SERVER_PROPERTY, server.getBaseUrl());
        String login = System.getProperty("yikao.login");
        if (login != null) {
            Activity entry = next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
            entry.findViewById(R.id.tv_youke).performClick();
            Activity loginScreen = next(entry);
            ((TextView) loginScreen.findViewById(R.id.input_phone)).setText(login.split(":")[0]);
            ((TextView) loginScreen.findViewById(R.id.input_pwd)).setText(login.split(":")[1]);
            loginScreen.findViewById(R.id.confirm).performClick();
            for (int i = 0; i < 200 && !loginScreen.isFinishing(); i++) {
                settle();
            }
        }
        Activity screen = next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        for (int i = 0; i < 50; i++) {
            settle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("yikao.screen", "target/screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
        server.stop();
    }

    private static Activity next(Activity from) {
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void settle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
