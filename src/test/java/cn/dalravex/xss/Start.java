/*
 * Walks the app from its launch intent as a device launcher would, one activity at a time, and
 * saves a PNG of each screen under target/screens. Each turn builds the activity named by the
 * current intent, runs the main looper until the application reports a newly started activity or
 * the wait runs out, draws the window, then moves on to that next intent. The walk ends when a
 * screen starts nothing or after 20 screens, so screens that lead back to each other cannot loop
 * forever.
 */
package cn.dalravex.xss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as the host does it: launches the manifest's launcher activity under Robolectric
 * against the backend replacement, runs the main looper, follows each activity that the app itself
 * starts and saves a PNG of each screen it reaches under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // n numbers the files 01, 02 and so on, so they sort in the order the screens were
        // reached.
        for (int n = 1; intent != null && n <= 20; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Intent next = null;
            // Up to 60 rounds of 100 ms of looper clock plus 25 ms of real sleep, about 6 s of
            // screen time; the sleep gives network threads a chance to reply before the next idle.
            for (int i = 0; i < 60 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
                next = shadowOf(app).getNextStartedActivity();
            }
            save(activity, new File(dir, String.format("%02d-%s.png", n, cls.getSimpleName())));
            intent = next;
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has width 0, and createBitmap refuses a zero size, so
        // it is first measured and laid out at 720 by 1280.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file);
    }
}
