/*
 * Robolectric tests of MainActivity's static ad loading and its notice-permission dialog against
 * the local backend. Ad tests call loadAds on a plain FreeCollarActivity and observe the latest
 * dialog plus the parameters the backend recorded for getAdList and addAdRecord. The notice test
 * checks preference changes and the started settings intent.
 */
package com.prisavan.activities;

import static com.prisavan.TestSupport.closedPortUrl;
import static com.prisavan.TestSupport.context;
import static com.prisavan.TestSupport.defaultPrefs;
import static com.prisavan.TestSupport.nextStarted;
import static com.prisavan.TestSupport.tap;
import static com.prisavan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prisavan.App;
import com.prisavan.TestSupport;
import com.prisavan.utils.SpHelper;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_registaccountant.R;

import dialog.AdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PageAdsAndNoticeTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.freshApp();
    }

    @Test
    public void pageAdsAreAskedOncePerPageAgainAfterCourseChangeAndShownInAdDialog() throws Exception {
        Activity screen = Robolectric.buildActivity(FreeCollarActivity.class).setup().get();
        // The fifth argument arrives as pageType; the first request for a page carries isChange 0.
        MainActivity.loadAds("2", "1162", "5001", "1.0", "1", screen);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        List<Map<String, String>> asked = backend.requests("/userInfo/getAdList");
        assertEquals("0", asked.get(0).get("isChange"));
        assertEquals("1", asked.get(0).get("pageType"));

        Dialog first = ShadowDialog.getLatestDialog();
        // The same page and course again makes no new request. Once courseChanged is set, the next
        // call asks again with isChange 1 and clears the flag, giving two requests in all.
        MainActivity.loadAds("2", "1162", "5001", "1.0", "1", screen);
        App.courseChanged = true;
        MainActivity.loadAds("2", "1162", "5002", "1.0", "1", screen);
        // Waiting for a dialog other than the first shows the second reply was displayed.
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(2, backend.requests("/userInfo/getAdList").size());
        assertEquals("1", backend.requests("/userInfo/getAdList").get(1).get("isChange"));
        assertFalse(App.courseChanged);

        // a tap on the dialog's ad records event 2 and opens the ad's page
        Dialog adDialog = ShadowDialog.getLatestDialog();
        RootAdsViewPager pager = adDialog.findViewById(R.id.ad_dialog_pager);
        // A down and up at the same point move 0 pixels, under the touch slop, so the pager
        // reports a click on its current ad.
        tap(pager);
        assertEquals("https://example.com/live/today", nextStarted().getDataString());
        // The click report is sent in the background, so it is polled; its ad id comes from the
        // backend's ad list and its event from AdDialog.
        waitFor(() -> backend.requests("/userInfo/addAdRecord").size() == 1);
        assertEquals("201", backend.requests("/userInfo/addAdRecord").get(0).get("id"));
        assertEquals("2", backend.requests("/userInfo/addAdRecord").get(0).get("event"));
    }

    @Test
    public void emptyAdListShowsNothingAndErrorToasts() throws Exception {
        Activity screen = Robolectric.buildActivity(FreeCollarActivity.class).setup().get();
        // Page type 10 gets an empty list from the backend, and no dialog may appear.
        MainActivity.loadAds("2", "1162", "5001", "1.0", "10", screen);
        waitFor(() -> backend.requests("/userInfo/getAdList").size() == 1);
        // Waits a little longer and idles the looper, so a late dialog would already have shown
        // before the assertion of none.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // A closed port turns the ad request into a network error toast.
        App.baseUrl = closedPortUrl();
        MainActivity.loadAds("2", "1162", "5001", "1.0", "1", screen);
        waitFor(() -> context().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noticeDialogSyncsStateClosesAndOpensNotificationSettings() throws Exception {
        // The stored 0 is switched to 1 when the dialog is shown.
        defaultPrefs().putString("isOpenNoticeAuthority", "0").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home fragment so the main screen has finished loading before the dialog is
        // driven by hand.
        waitFor(() -> MainActivity.homeFragment != null);
        SpHelper prefs = new SpHelper(context(), null, Context.MODE_PRIVATE);

        main.showNoticeDialog();
        assertEquals("1", prefs.getString("isOpenNoticeAuthority", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(dialog.isShowing());
        // The close button dismisses the dialog and stores the same flag that
        // AccountManager.onNoticeDialogClosed writes.
        assertTrue(prefs.getBoolean("notice_dialog_closed", false));

        main.showNoticeDialog();
        // The go button opens the system notification settings for this app's package.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = nextStarted();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(context().getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
