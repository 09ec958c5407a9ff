/*
 * Robolectric tests for two utilities. ConnectivityReceiver reports the active network to a
 * callback on each broadcast: 1 for Wi-Fi, 0 for mobile and -1 for none. FileLogger's warn and
 * error calls append lines to a per-day text file under the app's external files folder and prune
 * day files until five remain. Network state is faked through the ConnectivityManager shadow
 * before each broadcast.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverAndFileLoggerTest {

    /**
     * Builds a fake NetworkInfo of the given type whose detailed and coarse states both follow the
     * connected flag, with subtype 0 and marked available.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void receiverReportsWifiMobileOrNoneOnEachBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Integer> reported = new ArrayList<>();
        // The receiver is not kept in a variable; the test relies on the constructor alone to
        // register it for broadcasts.
        new ConnectivityReceiver(context, reported::add);

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(manager).setActiveNetworkInfo(wifi);
        // Broadcasts are delivered on the main looper, so idle() runs the receiver before the next
        // state change.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, true);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setActiveNetworkInfo(mobile);
        // This round sends the app's own action instead of CONNECTIVITY_ACTION, and the receiver
        // must still report, giving 0 for the connected mobile network.
        context.sendBroadcast(new Intent("com.prisavan_registaccountant"));
        shadowOf(Looper.getMainLooper()).idle();

        NetworkInfo none = network(ConnectivityManager.TYPE_MOBILE, false);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, none);
        shadowOf(manager).setActiveNetworkInfo(none);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // One report per broadcast, in order: Wi-Fi 1, then mobile 0, then nothing connected -1.
        assertEquals(Arrays.asList(1, 0, -1), reported);
    }

    @Test
    public void warnAndErrorAppendToTheDaysFileAndKeepTheNewestFive() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("") + "/registaccountantlog/");
        // mkdirs must succeed, so the log folder must not exist before the test runs.
        assertTrue(dir.mkdirs());
        // Sixteen day files named in yyyyMMdd form, all older than today's, so today's file is the
        // newest.
        for (int day = 1; day <= 16; day++) {
            assertTrue(new File(dir, String.format("202001%02d.txt", day)).createNewFile());
        }
        // Both calls still write with enabled off, so logging of warn and error to the file does
        // not depend on this flag.
        FileLogger.enabled = false;
        FileLogger.warn("Tag", "first");
        FileLogger.error("Tag", "second");

        File today = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(today.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith(" warn的日志 Tag first"));
        assertTrue(lines.get(1).endsWith(" error的日志 Tag second"));
        // Sixteen old files plus today's are pruned to five. Days 13 to 16 and today's survive,
        // while day 12 and earlier are deleted, so the oldest names go first.
        assertEquals(5, dir.list().length);
        assertFalse(new File(dir, "20200112.txt").exists());
        assertTrue(new File(dir, "20200113.txt").exists());
    }
}
