/*
 * Application object that keeps process-wide state: a static instance, static flags and course
 * data read by other screens, and a list of open activities. Lifecycle callbacks registered in
 * onCreate add activities to that list, remove them from it, and count started ones. This lets the
 * app tell when it returns to the foreground and close every page on exit. User data and the
 * device id are read from the default preference file through SpHelper.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.UserInfo;
import com.prisavan.utils.SpHelper;
import com.prisavan_registaccountant.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class App extends Application {

    private static App instance;
    //已打开的页面，退出时逐个关闭
    private static final List<Activity> openActivities = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; 0 means none is started.
     */
    private int startedActivities = 0;

    /**
     * Set from the base_url string resource in onCreate; request addresses are built on it.
     */
    public static String baseUrl;
    public static String market = "android";
    public static boolean showBootAd = true;//是否显示开屏广告
    public static boolean bootAdShown = false;
    public static boolean isOffline = false;
    public static boolean isVisitor = false;
    public static boolean isMember = false;
    public static String memberCourseId = "";
    public static boolean pendingInit = false;
    public static boolean resetTabFlags = false;
    public static boolean courseChanged = false;
    public static int currentTab;
    public static int pendingTab = -1;//待打开的导航栏标签
    public static int targetCourseId = -1;
    public static HomeSelectCourse changeClassInfo;
    public static HomeSelectCourse.CourseListBean changeClassCourse;

    public boolean needGioReport = true;
    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        baseUrl = getString(R.string.base_url);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                openActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The increment runs before the instanceof test, so every start is counted, but
                // only the start that raises the count from 0 to 1 calls onAppStart. Example: A
                // starts (0 to 1, onAppStart), B starts (1 to 2), both stop (back to 0), A starts
                // again (onAppStart once more).
                if (startedActivities++ == 0 && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onAppStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                openActivities.remove(activity);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 当前登录用户，未登录时各字段为空
     */
    public static UserInfo getUser(Context context) {
        // Reads uid, sessionid, nickname and username from the default preference file; any
        // missing key yields an empty string.
        SpHelper prefs = new SpHelper(context, null, Context.MODE_PRIVATE);
        return new UserInfo(prefs.getString("uid", ""), prefs.getString("sessionid", ""),
                prefs.getString("nickname", ""), prefs.getString("username", ""));
    }

    /**
     * 设备标识，首次生成后保存
     */
    public static String getPhoneUuid(Context context) {
        SpHelper prefs = new SpHelper(context, null, Context.MODE_PRIVATE);
        String uuid = prefs.getString("phone_uuid", "");
        // Only the first call finds no stored value; later calls return the saved id. apply
        // updates the in-memory value at once and writes to disk in the background.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SpHelper.SpEditor editor = prefs.getEditor();
            editor.putString("phone_uuid", uuid);
            editor.apply();
        }
        return uuid;
    }

    public void onMainCreate() {
        //主页创建时无需额外准备
    }

    /**
     * Only clears the flag.
     */
    public void runPendingInit() {
        pendingInit = false;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onMainDestroy() {
        // Drops the reference so the activity is not held after it is destroyed.
        mainActivity = null;
    }

    public void releaseResources() {
        //没有需要释放的资源
    }

    /**
     * 退出应用：关闭所有打开的页面
     */
    public static void exit() {
        // Iterates over a copy so that removals made by onActivityDestroyed on the shared list
        // cannot disturb the loop.
        for (Activity activity : new ArrayList<>(openActivities)) {
            activity.finish();
        }
    }
}
