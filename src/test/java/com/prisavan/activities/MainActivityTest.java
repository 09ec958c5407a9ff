/*
 * Robolectric tests of the main screen against the local backend, each starting from
 * TestSupport.freshApp. The helpers build MainActivity, wait until its tab bar adapter exists, and
 * advance the main looper 100 ms so that fragment commits and layout complete. Tests then read the
 * fragment in the content container, the tab bar's item views, stored preferences and the
 * parameters the backend recorded per path. Several tests reuse one controller, setting App's
 * static fields between pause, resume or newIntent calls, so the order of steps within a test
 * matters.
 */
package com.prisavan.activities;

import static com.prisavan.TestSupport.closedPortUrl;
import static com.prisavan.TestSupport.context;
import static com.prisavan.TestSupport.defaultPrefs;
import static com.prisavan.TestSupport.nextStarted;
import static com.prisavan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.TestSupport;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.utils.SpHelper;
import com.prisavan.view.MyScrollView;
import com.prisavan_registaccountant.R;

import cn.udesk.UdeskChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Recreated for each test; requests(path) returns the parameters of each call the app made to
     * that path, in order.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.freshApp();
    }

    /** Starts the main screen and waits until its tab bar is built and laid out. */
    private static ActivityController<MainActivity> startMain(Intent intent) throws Exception {
        // The adapter can still be null right after setup(), so waitFor polls the looper and lets
        // background replies arrive before the final settle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> MainActivity.mainBarAdapter != null);
        settle();
        return controller;
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms, running posted and delayed work such as
        // pending fragment commits and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View barItem(MainActivity main, int position) {
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would make itemView throw, so callers settle first.
        return bar.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapTab(MainActivity main, int position) {
        barItem(main, position).performClick();
        settle();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    private static void cacheCourses(int templateId) {
        // Caches category 1162 with courses 5001 and 5002 under App_category; a start with this
        // cache builds its bar without asking the backend for courses.
        defaultPrefs().putString("App_category", "{\"categoryId\":\"1162\",\"templateId\":" + templateId
                + ",\"courseList\":[{\"id\":\"5001\"},{\"id\":\"5002\"}]}").apply();
    }

    @Test
    public void startLoadsCoursesFromBackendBuildsServerBarWithRedDotAndReportsGio() throws Exception {
        // With no cache, courses come from the backend: a five-item bar whose fourth item has the
        // expected title, the home fragment with position 0 selected, course 5001 current, and the
        // reply cached under App_category.
        MainActivity main = startMain(new Intent(context(), MainActivity.class)).get();
        assertEquals(5, MainActivity.mainBarAdapter.getItemCount());
        assertEquals("答疑", ((TextView) barItem(main, 3).findViewById(R.id.main_bar_title)).getText().toString());
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(barItem(main, 0).isSelected());
        assertEquals("5001", App.getInstance().currentCourse.getId());
        HomeSelectCourse cached = new Gson().fromJson(new SpHelper(context(), null, Context.MODE_PRIVATE)
                .getString("App_category", null), HomeSelectCourse.class);
        assertEquals("1162", cached.getCategoryId());

        // The red dot depends on a later reply, so it is polled; the request for it carries type
        // 8.
        waitFor(() -> barItem(main, 3).findViewById(R.id.main_bar_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, barItem(main, 0).findViewById(R.id.main_bar_dot).getVisibility());
        assertEquals("8", backend.requests("/exam/findClassTabbar").get(0).get("type"));
        // Exactly one analytics report is expected, and it carries this device's phone uuid.
        waitFor(() -> backend.requests("/index/addGIOMsg").size() == 1);
        assertEquals(App.getPhoneUuid(context()), backend.requests("/index/addGIOMsg").get(0).get("phone_uuid"));
    }

    @Test
    public void cachedCoursesBuildEachTemplatesBarAndRestoreTheSavedCourse() throws Exception {
        SpHelper userPrefs = new SpHelper(context(), "user_", Context.MODE_PRIVATE);
        userPrefs.getEditor().putString("default_course", "{\"id\":\"5002\"}").apply();
        // Template 1 with saved course 5002 gives a three-item bar, the module home fragment and
        // course 5002 restored, and makes no course request because the cache is used.
        cacheCourses(1);
        MainActivity main = startMain(new Intent(context(), MainActivity.class)).get();
        assertEquals(3, MainActivity.mainBarAdapter.getItemCount());
        assertTrue(shown(main) instanceof ModuleHomeFragment1);
        assertEquals("5002", App.getInstance().currentCourse.getId());
        assertTrue(backend.requests("/exam/findCategoryCourse").isEmpty());

        // A saved course missing from the list, 9999, falls back to the first course, 5001;
        // template 3 with showtag 4 gives four items and opens the fragment titled as asserted.
        userPrefs.getEditor().putString("default_course", "{\"id\":\"9999\"}").apply();
        cacheCourses(3);
        main = startMain(new Intent(context(), MainActivity.class).putExtra("showtag", 4)).get();
        assertEquals(4, MainActivity.mainBarAdapter.getItemCount());
        assertTrue(shown(main) instanceof FeaturedCourseTowFragment);
        assertEquals("热卖", shown(main).getArguments().getString("title"));
        assertEquals("5001", App.getInstance().currentCourse.getId());

        // Template 4 with showtag 7 gives five items and the second home fragment.
        cacheCourses(4);
        main = startMain(new Intent(context(), MainActivity.class).putExtra("showtag", 7)).get();
        assertEquals(5, MainActivity.mainBarAdapter.getItemCount());
        assertTrue(shown(main) instanceof HomeFragmentTwo);
    }

    @Test
    public void tappingTabsSwitchesFragmentAndSelectionAndTheShownTabScrollsToTop() throws Exception {
        MainActivity main = startMain(new Intent(context(), MainActivity.class)).get();
        // Tapping position 1 shows the class fragment and moves the selection off position 0.
        tapTab(main, 1);
        assertTrue(shown(main) instanceof ClassFragment);
        assertTrue(barItem(main, 1).isSelected());
        assertFalse(barItem(main, 0).isSelected());

        // A target course set before the tap is passed as the fragment's courseId argument and
        // then reset to -1, so it applies to one opening only.
        App.targetCourseId = 77;
        tapTab(main, 2);
        assertTrue(shown(main) instanceof FeaturedCourseFragment);
        assertEquals("精选好课", shown(main).getArguments().getString("title"));
        assertEquals(77, shown(main).getArguments().getInt("courseId"));
        assertEquals(-1, App.targetCourseId);

        tapTab(main, 0);
        MyScrollView scroll = shown(main).getView().findViewById(R.id.home_scrollview);
        // ScrollView clamps scrollTo to its content, so reading back 600 shows the home page is
        // tall enough to scroll that far.
        scroll.scrollTo(0, 600);
        assertEquals(600, scroll.getScrollY());
        // Tapping the tab that is already shown smooth-scrolls its page back to the top.
        tapTab(main, 0);
        // the smooth scroll moves on each drawn frame: one frame after it has run its course
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll();
        assertEquals(0, scroll.getScrollY());
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void classCheckOpensPickerOrShowsDialogAndToastsOnError() throws Exception {
        ActivityController<MainActivity> controller = startMain(new Intent(context(), MainActivity.class));
        // Setting pendingTab to 9527 and then pausing and resuming triggers the class check; in
        // later rounds, pendingTab returning to -1 shows the check ran.
        App.pendingTab = 9527;
        App.changeClassInfo = new Gson().fromJson("{\"categoryId\":\"1163\"}", HomeSelectCourse.class);
        App.changeClassCourse = new Gson().fromJson("{\"id\":\"5002\"}", HomeSelectCourse.CourseListBean.class);
        controller.pause().resume();
        // With category 1163 and a course set, the picker opens for that category with the course
        // in its list, and the stored course is cleared.
        Intent picker = nextStarted();
        assertEquals(SelectSubjectActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getStringExtra("courseList").contains("5002"));
        assertEquals("1163", picker.getStringExtra("categoryId"));
        assertNull(App.changeClassCourse);

        // With category 1162 and no stored course, a dialog appears instead; its negative button
        // opens UdeskChatActivity, and in the next round its positive button only dismisses it.
        App.changeClassInfo = new Gson().fromJson("{\"categoryId\":\"1162\"}", HomeSelectCourse.class);
        controller.pause().resume();
        waitFor(() -> App.pendingTab == -1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(UdeskChatActivity.class.getName(), nextStarted().getComponent().getClassName());

        App.pendingTab = 9527;
        controller.pause().resume();
        waitFor(() -> App.pendingTab == -1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());

        // A port with no listener makes the request fail, and the check then shows the network
        // error toast.
        App.baseUrl = closedPortUrl();
        App.pendingTab = 9527;
        controller.pause().resume();
        waitFor(() -> context().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linkWithCategoryOpensWhetherCoursesAreCachedOrNotAndWithOrWithoutCourse() throws Exception {
        // no courses cached yet: the linked course is picked once they have loaded
        MainActivity main = startMain(new Intent(context(), MainActivity.class)
                .putExtra("categoryId", "1162").putExtra("courseId", "5002")).get();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("5002", MainActivity.currentCourse.getId());

        // courses cached now, and the link names no course: the first one stays
        startMain(new Intent(context(), MainActivity.class).putExtra("categoryId", "1162"));
        assertEquals("5001", MainActivity.currentCourse.getId());
    }

    @Test
    public void coursesArrivingAfterTheUserLeftShowTheTabsOnReturn() throws Exception {
        // Built step by step so the activity can be paused, stopped and have its state saved
        // before the course reply arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class)).create().start().resume();
        controller.pause().stop().saveInstanceState(new Bundle());
        // The reply lands while the activity is stopped; after restart and resume, the home
        // fragment must be shown.
        waitFor(() -> MainActivity.mainBarAdapter != null);
        controller.restart().resume();
        settle();
        assertTrue(shown(controller.get()) instanceof HomeFragment);
    }

    @Test
    public void offlineShowsHintAndMyTabAndFixedItemsSwitchTabs() throws Exception {
        // Presets category 1162 with one course on the App instance before the offline start.
        App.getInstance().homeSelectCourse = new Gson().fromJson("{\"categoryId\":\"1162\",\"courseList\":[{\"id\":\"5001\"}]}",
                HomeSelectCourse.class);
        // Built with setup() and settled directly, not through startMain; the offline start shows
        // the hint and the My tab, selected in the fixed bar views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("offlineTag", true)).setup().get();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.main_mybar_ll).isSelected());

        // The fixed home item switches to the home fragment and moves the selection to its icon.
        main.findViewById(R.id.main_homebar_ll).performClick();
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_ll).isSelected());
    }

    @Test
    public void storedJumpIsReplayedOnceForLoggedInNonVisitor() throws Exception {
        // A logged-in user with a stored jump to pageId 3 at the given URL, marked pending.
        defaultPrefs().putBoolean("login_state", true).putBoolean("jump_pending", true)
                .putString("jump_param", "{\"pageId\":\"3\",\"url\":\"https://example.com/jump\"}").apply();
        // As a visitor, the stored jump is not replayed and no activity is started.
        App.isVisitor = true;
        startMain(new Intent(context(), MainActivity.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        App.isVisitor = false;
        ActivityController<MainActivity> controller = startMain(new Intent(context(), MainActivity.class));
        // As a non-visitor, the jump opens an activity whose data is the stored URL.
        assertEquals("https://example.com/jump", nextStarted().getDataString());
        // The key is read with a default of true, so this passes only if false is actually stored,
        // not merely absent.
        assertFalse(new SpHelper(context(), null, Context.MODE_PRIVATE).getBoolean("jump_pending", true));
        // A new intent afterwards starts nothing, so the jump is replayed only once.
        controller.newIntent(new Intent(context(), MainActivity.class));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newIntentReloadsTabsAndResumeOpensPendingTab() throws Exception {
        ActivityController<MainActivity> controller = startMain(new Intent(context(), MainActivity.class));
        // A pending tab of 9528, applied through onNewIntent, opens the my-class fragment and is
        // reset to -1.
        App.pendingTab = 9528;
        controller.newIntent(new Intent(context(), MainActivity.class));
        settle();
        assertTrue(shown(controller.get()) instanceof MyClassFragment);
        assertEquals(-1, App.pendingTab);

        // Tab 6, applied on resume, opens the My fragment and becomes App.currentTab.
        App.pendingTab = 6;
        controller.pause().resume();
        settle();
        assertTrue(shown(controller.get()) instanceof MyFragment);
        assertEquals(6, App.currentTab);
    }

    @Test
    public void backShowsHintThenExitsWithinTwoSeconds() throws Exception {
        MainActivity main = startMain(new Intent(context(), MainActivity.class)).get();
        // A second activity checks that exiting also finishes other open activities.
        FreeCollarActivity other = Robolectric.buildActivity(FreeCollarActivity.class).setup().get();
        // The first back press shows the hint toast, whose view the cast takes to be a TextView,
        // and leaves the screen open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(main.isFinishing());
        // A second back press with no clock advance falls within the two-second window and
        // finishes both activities.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
