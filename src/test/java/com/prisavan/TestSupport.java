package com.prisavan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisavan.activities.MainActivity;
import com.prisavan.utils.SpHelper;

import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: one local backend, the app's static state as at a fresh start, waiting. */
public final class TestSupport {

    private static Backend backend;

    private TestSupport() {
    }

    /** Points the app at the local backend and resets the statics that a new process would have. */
    public static Backend freshApp() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = Backend.start(0);
        context().getSharedPreferences(context().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        App.baseUrl = backend.url();
        App.showBootAd = true;
        App.isOffline = false;
        App.isVisitor = false;
        App.pendingTab = -1;
        App.targetCourseId = -1;
        App.courseChanged = false;
        App.resetTabFlags = true;
        App.changeClassInfo = null;
        App.changeClassCourse = null;
        MainActivity.homeSelectCourse = null;
        MainActivity.mainBarAdapter = null;
        MainActivity.homeFragment = null;
        return backend;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SpHelper.SpEditor defaultPrefs() {
        return new SpHelper(context(), null, Context.MODE_PRIVATE).getEditor();
    }

    /** Runs the main looper, letting background replies arrive, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 5 s");
    }

    /** The next activity that the app started, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** An address on this machine where nothing listens. */
    public static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** A finger put down and lifted on the same spot. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }
}
