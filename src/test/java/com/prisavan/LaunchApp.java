/*
 * Drives the app screen by screen. Each activity named by the last started intent is built and run
 * for up to 140 looper steps, and the loop ends when a screen starts nothing new. Each screen is
 * captured once by show, which walks the visible view tree for texts and draws the decor view into
 * a PNG. The backend is stopped in a finally block, whatever happens.
 */
package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The start: the local backend on App.baseUrl's port, then the launcher under Robolectric,
 * following each activity that a screen starts, printing what each screen shows and saving a PNG
 * of it. Not matched by Surefire's test patterns; run by start.sh or `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Taking the port from App.baseUrl lets the app reach this backend without changing its
        // URL.
        Backend backend = Backend.start(URI.create(App.baseUrl).getPort());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (int screen = 1; intent != null; screen++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Cleared so the inner loop waits for a start made by this screen, not the one
                // that led here.
                intent = null;
                // 7 s of the app's clock in 50 ms steps, in real time too so that replies arrive
                for (int step = 1; step <= 140 && intent == null; step++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    // Captures each screen exactly once: at step 30 (1.5 s), or earlier at the
                    // step where it starts another activity. A start found after step 30 ends the
                    // loop with the step-30 capture already taken.
                    if (step == 30 || (intent != null && step < 30)) {
                        show(screen, activity);
                    }
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The directory comes from the screenshots system property; the second screen of
        // SelectSubjectActivity, for example, saves as 2-SelectSubjectActivity.png.
        File file = new File(System.getProperty("screenshots", "target/screenshots"),
                screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " shows " + texts
                + " -> " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its whole subtree; texts are gathered
        // depth-first in child order, and empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        // The exit status is 0 only when every test passed, so a script can check it.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
