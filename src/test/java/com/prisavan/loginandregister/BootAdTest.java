/*
 * Robolectric tests of the boot-ad flow. SplashActivity asks the backend for ads and starts
 * AdvertisementOneActivity with an "act" extra naming the screen to open next and a "banner" extra
 * holding the ad reply as JSON. The ad page redirects at once when there are no ads or boot ads
 * are off. Otherwise it shows a pager with indicator dots, auto-scrolls it and counts down to the
 * target, while skip and tap post ad records to the local Backend. Most tests build the ad page
 * directly from a hand-made banner, so the ads shown do not depend on the backend's data.
 */
package com.prisavan.loginandregister;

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

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.TestSupport;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_registaccountant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BootAdTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.freshApp();
    }

    private String banner(String... idAndPage) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < idAndPage.length; i += 2) {
            // The comma goes before every entry but the first, so the list stays valid JSON.
            list.append(i > 0 ? "," : "").append("{\"id\":\"").append(idAndPage[i]).append("\",\"img\":\"")
                    .append(backend.url()).append("/ads/boot_blue.png\",\"url\":\"https://example.com/ad")
                    .append(idAndPage[i]).append("\",\"pageId\":\"").append(idAndPage[i + 1]).append("\"}");
        }
        return "{\"errcode\":0,\"list\":[" + list + "]}";
    }

    /**
     * Runs the page through create, start and resume, then drains the main looper so work posted
     * during setup has run before the caller asserts. idle() runs only tasks already due, so
     * delayed ones such as the countdown stay pending.
     */
    private AdvertisementOneActivity adPage(String act, String banner) {
        Intent intent = new Intent(context(), AdvertisementOneActivity.class).putExtra("act", act).putExtra("banner", banner);
        AdvertisementOneActivity page = Robolectric.buildActivity(AdvertisementOneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Pops the next recorded activity start, or gives null when none is pending. Each start is
     * returned only once, so repeated calls walk through the starts in order.
     */
    private static Intent startedNow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensAdPageWithBootAdsAndCountdownOpensMain() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toAdPage = nextStarted();
        assertEquals(AdvertisementOneActivity.class.getName(), toAdPage.getComponent().getClassName());
        assertEquals("main", toAdPage.getStringExtra("act"));
        ADMData ads = new Gson().fromJson(toAdPage.getStringExtra("banner"), ADMData.class);
        assertEquals("101", ads.getList().get(0).getId());
        assertEquals(2, ads.getList().size());

        AdvertisementOneActivity page = Robolectric.buildActivity(AdvertisementOneActivity.class, toAdPage).setup().get();
        assertEquals("跳过5s", ((TextView) page.findViewById(R.id.id_jump)).getText().toString());
        // idleFor advances the looper's fake clock. Nothing may have started at 3.5 s, and
        // MainActivity must have started by 6 s in total, so the countdown ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(startedNow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(MainActivity.class.getName(), startedNow().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void launcherOpensAdPageWithoutBannerWhenBackendFails() throws Exception {
        // With nothing listening on that port the ad request fails. The splash must still reach
        // the ad page, only without a banner extra.
        App.baseUrl = closedPortUrl();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toAdPage = nextStarted();
        assertEquals(AdvertisementOneActivity.class.getName(), toAdPage.getComponent().getClassName());
        assertNull(toAdPage.getStringExtra("banner"));
    }

    @Test
    public void severalAdsShowDotsAndScrollEveryTwoSeconds() {
        AdvertisementOneActivity page = adPage("main", banner("101", "3", "102", "16", "201", "7"));
        LinearLayout dots = page.findViewById(R.id.root_ad_pager_indicator);
        assertEquals(3, dots.getChildCount());
        RootAdsViewPager pager = page.findViewById(R.id.root_ad_pager);
        // The start item is read rather than assumed, because only the step of one item per
        // two-second tick is asserted.
        int item = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(item + 1, pager.getCurrentItem());
    }

    @Test
    public void oneAdShowsNoDotsAndForwardsTheCourse() {
        // The page must pass the homeSelectCourse extra unchanged to whatever it opens when the
        // countdown ends.
        Intent intent = new Intent(context(), AdvertisementOneActivity.class).putExtra("act", "main")
                .putExtra("banner", banner("101", "3")).putExtra("homeSelectCourse", "{\"categoryId\":\"1162\"}");
        AdvertisementOneActivity page = Robolectric.buildActivity(AdvertisementOneActivity.class, intent).setup().get();
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        HomeSelectCourse forwarded = new Gson().fromJson(startedNow().getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
        assertEquals("1162", forwarded.getCategoryId());
    }

    @Test
    public void withoutAdsEachActOpensItsScreenAtOnce() {
        String[][] targets = {{"main", MainActivity.class.getName()}, {"login", ChooseLoginModeActivity.class.getName()},
                {"selectSubject", SelectSubjectActivity.class.getName()}, {"selectExamin", SelectExaminActivity.class.getName()}};
        for (String[] target : targets) {
            // The redirect has already happened inside adPage. startedNow consumes it, so the next
            // round sees only its own start.
            AdvertisementOneActivity page = adPage(target[0], "{\"list\":[]}");
            assertEquals(target[1], startedNow().getComponent().getClassName());
            assertTrue(page.isFinishing());
        }
        // With boot ads switched off app-wide, even a one-ad banner goes straight to the target.
        App.showBootAd = false;
        adPage("main", banner("101", "3"));
        assertEquals(MainActivity.class.getName(), startedNow().getComponent().getClassName());
    }

    @Test
    public void backIsSwallowed() {
        AdvertisementOneActivity page = adPage("main", banner("101", "3"));
        // Returning true means the back key is consumed, and the page keeps running, so back
        // cannot leave the ad screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
    }

    @Test
    public void skipRecordsEventThreeForTheFirstAdAndOpensTarget() throws Exception {
        // The order 102 then 101 shows that the record names the first ad in the list, not the
        // lowest id.
        AdvertisementOneActivity page = adPage("login", banner("102", "16", "101", "3"));
        page.findViewById(R.id.id_jump).performClick();
        assertEquals(ChooseLoginModeActivity.class.getName(), startedNow().getComponent().getClassName());
        // The record reaches the backend asynchronously, so the test polls until exactly one
        // request has arrived.
        waitFor(() -> backend.requests("/userInfo/addAdRecord").size() == 1);
        Map<String, String> record = backend.requests("/userInfo/addAdRecord").get(0);
        assertEquals("102", record.get("id"));
        assertEquals("3", record.get("event"));
    }

    @Test
    public void adTapWhenLoggedOutOpensTargetWithoutRecord() throws Exception {
        AdvertisementOneActivity page = adPage("main", banner("101", "3"));
        // Without login_state set, a tap opens the act's target instead of the ad's url.
        tap(page.findViewById(R.id.root_ad_pager));
        assertEquals(MainActivity.class.getName(), startedNow().getComponent().getClassName());
        // An absent request cannot be polled for, so a fixed 200 ms wait gives any stray post time
        // to arrive before asserting that none came.
        Thread.sleep(200);
        assertTrue(backend.requests("/userInfo/addAdRecord").isEmpty());
    }

    @Test
    public void adTapWhenLoggedInRecordsEventTwoAndOpensTheAdPage() throws Exception {
        defaultPrefs().putBoolean("login_state", true).apply();
        AdvertisementOneActivity page = adPage("main", banner("101", "3"));
        tap(page.findViewById(R.id.root_ad_pager));
        // The started intent carries the ad's url as data, and the ad page stays open beneath it.
        assertEquals("https://example.com/ad101", nextStarted().getDataString());
        assertFalse(page.isFinishing());
        waitFor(() -> backend.requests("/userInfo/addAdRecord").size() == 1);
        assertEquals("2", backend.requests("/userInfo/addAdRecord").get(0).get("event"));

        // page id 16 (the mall) also closes the ad page to its target
        page = adPage("main", banner("102", "16"));
        tap(page.findViewById(R.id.root_ad_pager));
        // Both starts must be seen, but their order is not asserted, so they are gathered into a
        // set while polling. An intent without a component is the url view and is identified by
        // its data string.
        Set<String> opened = new HashSet<>();
        waitFor(() -> {
            Intent next = startedNow();
            if (next != null) {
                opened.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
            }
            return opened.size() == 2;
        });
        assertTrue(opened.contains(MainActivity.class.getName()));
        assertTrue(opened.contains("https://example.com/ad102"));
        assertTrue(page.isFinishing());
    }
}
