/*
 * The main screen. It works out which exam courses and bottom tabs to show, builds the tab bar,
 * and places one fragment per tab into main_content_fl. Course data comes from the launching
 * intent, from the "App_category" JSON cached in the default preferences, or from
 * SelectSubjectActivity through handler and handleMessage. Every online path ends in setupTabs,
 * which picks the tab list by template id, chooses the starting tab and the current course, and
 * calls switchFragment. Much of the state is static or lives on App (homeSelectCourse,
 * currentCourse, App.pendingTab, App.currentTab), so other screens read and steer it between
 * lifecycle calls. bindViews has to run before any tab setup, because setupMainBar and onNewIntent
 * use the views it finds.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.AdPageUtil;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.SpHelper;
import com.prisavan.utils.HttpRequestUtil;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.JumpUtil;
import com.prisavan.view.DialogUtil;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.ToastUtil;
import com.prisavan_registaccountant.BuildConfig;
import com.prisavan_registaccountant.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import dialog.AdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.AccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the two offline-mode bar items bound in bindViews. The
 * online tab bar reports its clicks through the MainBarAdapter listener set in setupMainBar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static int pendingTabFlag;

    // 导航栏是否显示红点
    private boolean hasRedDot = false;

    /**
     * Static, and rebuilt by every setupMainBar call. parseRedDot pushes the red-dot state into
     * whichever adapter is current when its response arrives, and skips the update when none
     * exists yet.
     */
    public static MainBarAdapter mainBarAdapter;
    /**
     * Per-user preference file named "user_" plus the uid. onCreate reads the saved
     * "default_course" JSON from it.
     */
    private SpHelper userPrefs;

    /**
     * The three views of the offline bar item that selectBarItem last marked as selected. They are
     * kept so the next call can clear their selected state first.
     */
    private LinearLayout selectedLayout;
    private ImageView selectedImageView;
    private TextView selectedTextView;

    /**
     * Static so other classes can reach them. Both are null until bindViews runs, and onNewIntent
     * shows menuLayout without binding again, so it relies on onCreate having done so.
     */
    public static LinearLayout offlineLayout;
    public static LinearLayout menuLayout;
    private LinearLayout myBarLayout;
    private LinearLayout homeBarLayout;
    private RecyclerView mainBarRecyclerView;
    private FrameLayout contentLayout;

    /**
     * Filled once in onCreate. The dp values are pixel counts divided by density and truncated:
     * 1080 px at density 3.0 gives 360 dp, and 1079 px gives 359.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int screenDensityDpi;
    public static float screenDensity;

    /**
     * The course the tabs work on. onCreate seeds it from saved preferences and setupTabs resets
     * it from the course list. switchFragment serializes it into the home fragment's arguments
     * when that fragment is created, so later changes do not reach an already built fragment.
     */
    public static HomeSelectCourse.CourseListBean currentCourse;

    /**
     * Assigned only when switchFragment builds a HomeFragment, which happens for template ids
     * other than 1, 3 and 4. showNoticeDialog calls into it.
     */
    public static HomeFragment homeFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    public ModuleHomeFragment1 moduleHomeFragment;


    public static ClassFragment classFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;
    public LiveFragmentNew liveFragment;
    public static MyClassFragment myClassFragment;


    /**
     * Static and shared. onCreate, onNewIntent, handleMessage and parseHomeCourses replace it, and
     * setupTabs copies it into App. When it is null, currentTemplateId fills in an empty
     * placeholder with template 0.
     */
    public static HomeSelectCourse homeSelectCourse;
    private int lastTabType = Integer.MIN_VALUE;
    /**
     * The course list of homeSelectCourse as of the last setupTabs call, used there to pick
     * currentCourse by id.
     */
    private List<HomeSelectCourse.CourseListBean> courseList;

    /**
     * Time in milliseconds of the back press that showed the exit toast. onBackPressed compares
     * the next press against it.
     */
    private long lastBackPressTime = 0;

    /**
     * Taken from the "tag" extra, with 2 when the extra is absent.
     */
    public int initialTag;

    /**
     * setupTabs either fills it with a fixed list for templates 1, 3 and 4, or replaces it with
     * the server's tab list for any other template. Its order is the order of the bar, and its
     * first entry is the fallback starting tab.
     */
    public List<MainBarList> mainBarList = new ArrayList<>();

    /**
     * 各标签是否待刷新的标记
     */
    public static Map<String, Boolean> tabRefreshFlags = new HashMap<String, Boolean>() {{
        // Keyed by tab title, and every flag starts true, so the first consumeTabFlag call for
        // each title returns true. loadAds looks titles up through AdPageUtil.getPageName. Without
        // a course change, an ad request therefore goes out once per title until App.resetTabFlags
        // puts every flag back to true.
        put("首页", true);
        put("考点练习", true);
        put("历年真题", true);
        put("模拟测试", true);
        put("每日一练", true);
        put("考前押题", true);
        put("高频题库", true);
        put("章节课", true);
        put("精选", true);
        put("我的", true);
        put("推广中心", true);
        put("题库", true);
        put("热卖", true);
        put("学习", true);
        put("发现", true);
        put("0元课", true);
        put("干货", true);
        put("上课", true);
        put("练习", true);
    }};

    public static boolean canShowHome = true;

    public static boolean firstTabSelect = true;

    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused or stopped.
     */
    public static boolean isResumed = false;
    /**
     * Set in onCreate and never cleared in this class.
     */
    public static boolean hasLaunched = false;

    /**
     * Created only on the online path of onCreate. handleMessage writes the course cache through
     * it, so on the offline path it stays null.
     */
    public SpHelper defaultPrefs;


    /**
     * Records the screen metrics and the saved course. It then takes one of two paths by the
     * "offlineTag" extra: offline shows the banner and the mine tab from App's data, while online
     * builds the tabs from the intent's course data or loads that data first. The category and
     * course id extras are applied last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags analytics with the user id before the layout is set, so events fired during view
        // creation already carry it.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);

        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;
        screenDensity = dm.density;
        screenWidthDp = (int) (screenWidth / screenDensity);
        screenHeightDp = (int) (screenHeight / screenDensity);

        // The file name depends on the uid, so each user keeps a separate default course.
        userPrefs = new SpHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);

        currentCourse = new Gson().fromJson(userPrefs.getString("default_course", ""), HomeSelectCourse.CourseListBean.class);

        Intent intent = getIntent();
        initialTag = intent.getIntExtra("tag", 2);
        hasLaunched = true;

        // App.isOffline is static; switchFragment reads it later to decide whether to mark the
        // offline bar items as selected.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);//离线为true
        // 1 is the default, and setupTabs reads it as "start on the first tab of the bar". Any
        // other value is a tab type to open if the bar has it.
        int showtag = intent.getIntExtra("showtag", 1);

        // The offline path never builds the adapter-driven bar and leaves defaultPrefs null.
        // switchFragment(6) puts in the mine tab and, because App.isOffline is set, marks the
        // offline mine item as selected.
        if (App.isOffline) {
            bindViews();
            // 离线情况下提示信息
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            // Offline, the course data is whatever App already holds.
            homeSelectCourse = App.getInstance().homeSelectCourse;
            switchFragment(6);
        } else {
            // Must exist before loadHomeCourses can lead to handleMessage, which writes the cache
            // through it.
            defaultPrefs = new SpHelper(context, null, Context.MODE_PRIVATE);
            homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
            // Bound before initTabs so that setupMainBar finds mainBarRecyclerView.
            bindViews();

            App.getInstance().onMainCreate();
            // Deferred App initialization runs here when flagged, after onMainCreate.
            if (App.pendingInit) {
                App.getInstance().runPendingInit();
            }
            App.getInstance().setMainActivity(this);
            // The intent's course data is used only when it has courses and a tab bar list;
            // otherwise the data is read from the cache or loaded.
            if (homeSelectCourse != null && !ListUtil.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()) {
                initTabs(showtag);
            } else {
                loadHomeCourses(showtag);
            }

            // reportGioMessage runs only when App asks for it through needGioReport.
            if (App.getInstance().needGioReport) {
                reportGioMessage();//添加gio绑定信息
            }
        }

        // This block runs after the tabs above were set up. A fragment created during that setup
        // was handed the earlier currentCourse. Only later reads of currentCourse see the course
        // picked here, and a later setupTabs call overwrites it again. While the courses are still
        // loading, handleMessage hands pendingCourseId to setupTabs instead.
        pendingCategoryId = intent.getStringExtra("categoryId");
        pendingCourseId = intent.getStringExtra("courseId");
        // Runs only when a category id was passed and course data is known. The loop has no break,
        // so when several courses share the id the last one wins.
        if (!TextUtils.isEmpty(pendingCategoryId) && homeSelectCourse != null && homeSelectCourse.getCourseList() != null) {
            if (currentCourse == null || !currentCourse.getId().equals(pendingCourseId)) {
                for (HomeSelectCourse.CourseListBean course : homeSelectCourse.getCourseList()) {
                    if (TextUtils.equals(pendingCourseId, course.getId())) {
                        currentCourse = course;
                    }
                }
            }
        }

    }

    /**
     * Unlike onCreate, this always goes through loadHomeCourses, and it first replaces
     * homeSelectCourse with the new intent's data. setIntent is not called, so getIntent() still
     * returns the launching intent, and the "isClass" read in switchFragment comes from that
     * intent.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        int showtag = intent.getIntExtra("showtag", 1);
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
        pendingCategoryId = intent.getStringExtra("categoryId");
        pendingCourseId = intent.getStringExtra("courseId");
        // With App.pendingTab at 9528, the reload starts with showtag 9528. setupTabs checks that
        // value to skip restoring default_course, and switchFragment turns a pending 9528 into tab
        // 5.
        if (App.pendingTab == 9528) {
            showtag = 9528;
        }
        loadHomeCourses(showtag);
    }

    /**
     * Clears isResumed and tells App the main screen is gone before App releases its resources.
     * The update download listener is unregistered last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResumed = false;
        App.getInstance().onMainDestroy();
        App.getInstance().releaseResources();
        Beta.unregisterDownloadListener();
    }


    /**
     * Ends in initTabs with showtag: immediately when "App_category" is cached, otherwise after
     * handleMessage receives the loaded data.
     */
    public void loadHomeCourses(final int showtag) {
        String categoryIds = "1162";
        if (categoryIds.contains(",")) {
            Map<String, String> map = new HashMap<>();
            map.put("sessionid", App.getUser(context).getSessionid());
            map.put("uid", App.getUser(context).getUid());
            map.put("market", App.market);
            showLoading(false);
            HttpRequestUtil.request(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse",
                    "【首页】第四步_获取首页顶部选择的考试及科目", map, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseHomeCourses(showtag, response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showRequestError(error);
                        }
                    });
        } else {
            // With a single category id, the course data comes from the "App_category" entry of
            // the default preferences. If that entry is missing, SelectSubjectActivity loads it
            // and replies through handler, which is read in handleMessage with showtag kept in
            // pendingTabType.
            String cachedCategory = new SpHelper(context, null, Context.MODE_PRIVATE).getString("App_category", null);
            if (TextUtils.isEmpty(cachedCategory)) {
                // Parked in pendingTabType because the result comes back on handler without
                // showtag.
                pendingTabType = showtag;
                SelectSubjectActivity.loadCourses(context, handler, categoryIds);
            } else {
                homeSelectCourse = new Gson().fromJson(cachedCategory, HomeSelectCourse.class);
                initTabs(showtag);
            }
        }
    }

    /**
     * Handles the interest-course response. Only errcode 0 changes anything: other codes just
     * close the loading dialog, and JSON errors are printed and dropped.
     */
    private void parseHomeCourses(final int showtag, String result) {
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("errcode") == 0) {
                JSONArray courseList = jsonObject.optJSONArray("courseList");
//                  判断该课程用户有没有购买
                if (courseList.length() > 0) {
                    for (int i = 0; i < courseList.length(); i++) {
                        JSONObject course = courseList.getJSONObject(i);
                        String id = course.optString("id");
                        // For the entry whose id matches App's current course, App.isMember and
                        // memberCourseId follow its "isMember" field: "1" sets membership and
                        // anything else clears it. Entries without the field leave the previous
                        // values in place.
                        if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())) {
                            if (id.equals(App.getInstance().currentCourse.getId())) {
                                if (course.has("isMember")) {
                                    if (course.optString("isMember").equals("1")) {
                                        App.isMember = true;
                                        App.memberCourseId = id;
                                    } else {
                                        App.isMember = false;
                                        App.memberCourseId = "";
                                    }
                                }
                            }
                        }
                    }
                }

                // interestExam becomes the new homeSelectCourse. A present, non-empty
                // appTabbarList replaces mainBarList and is attached to it; an empty or missing
                // list keeps the old mainBarList.
                JSONObject interestCourse = jsonObject.optJSONObject("interestExam");
                homeSelectCourse = new Gson().fromJson(interestCourse.toString(), HomeSelectCourse.class);
                homeSelectCourse.setIsShowUnit(jsonObject.optInt("isShowUnit"));
                JSONArray jsonArray = jsonObject.optJSONArray("appTabbarList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    mainBarList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MainBarList barItem = new Gson().fromJson(jsonArray.opt(i).toString(), MainBarList.class);
                        mainBarList.add(barItem);
                    }
                    homeSelectCourse.setAppTabbarList(mainBarList);
                }

                boolean match = false;
                String categoryId = "1162";
                if (categoryId.contains(",")) {
                    String id = String.valueOf(homeSelectCourse.getCategoryId());
                    String[] ids = categoryId.split(",");
                    for (String str : ids) {
                        if (str.equals(id)) {
                            match = true;
                            break;
                        }
                    }
                } else {
                    match = true;
                }

                if (!match && categoryId.contains(",")) {
                    Intent intent = new Intent(context, SelectExaminActivity.class);
                    if ("com.bkquestionbank".equals(BuildConfig.APPLICATION_ID)) {
                        intent = new Intent(context, SelectExaminTwoActivity.class);
                    }
                    startActivity(intent);
                    return;
                }
                // Posted to handler so initTabs runs on a later turn of the main loop, after this
                // response callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadHome(showtag);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reloadHome(int showTag) {
        initTabs(showTag);
    }

    /**
     * Any Volley error closes the loading dialog and shows the generic network error; the tabs
     * stay as they were.
     */
    private void showRequestError(final VolleyError error) {
        dismissDialog();
        showToast(R.string.network_error);
    }

    /**
     * 请求是否有班级
     *
     * @param categoryId
     */
    public void loadClassTabbar(String categoryId) {
        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        showLoading(false);
        HttpRequestUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseClassTabbar(categoryId, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onClassTabbarError(error);
                    }
                });
    }


    /**
     * For isShow "1" with App.changeClassCourse set, it opens SelectSubjectActivity with that
     * single course and clears changeClassCourse, leaving App.pendingTab unchanged. For isShow "1"
     * without it, pendingTab goes to -1. Any other isShow shows the two-button dialog and also
     * clears pendingTab. A missing isShow or a nonzero errcode changes nothing.
     */
    private void parseClassTabbar(String categoryId, String response) {
        dismissDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("errcode") == 0 && object.has("isShow")) {
                if (object.optString("isShow").equals("1")) {
                    List<HomeSelectCourse.CourseListBean> courseList = new ArrayList<>();
                    if (App.changeClassCourse != null) {
                        courseList.add(App.changeClassCourse);
                        SelectSubjectActivity.startWithCourses(context, courseList, categoryId, 0, -2);
                        App.changeClassCourse = null;
                    } else {
                        App.pendingTab = -1;
                    }
                } else {
                    // The first button opens the customer service chat; the second only closes the
                    // dialog.
                    showTwoButtonDialog(null, "暂无班级学习功能模块，如有疑问请联系客服",
                            "联系客服", new DialogUtil.OnDialogButtonClickListener() {
                                @Override
                                public void onButtonClick(int buttonId, View v) {
                                    // 联系客服
                                    if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
                                        String uid = App.getUser(context).getUid();
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("sdk_token", uid);// 必填，用户唯一标识
                                        map.put("nick_name", App.getUser(context).getNickname());// 客户昵称
                                        map.put("cellphone", App.getUser(context).getUsername());// 手机号码
                                        map.put("description", "用户");//用户标识
                                        UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                        builder.setdefaultUserInfo(map);
                                        UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);
                                    } else {
                                        dismissDialog();
                                        showToast(R.string.network_error);
                                    }
                                }
                            }, "我知道了", new DialogUtil.OnDialogButtonClickListener() {
                                @Override
                                public void onButtonClick(int buttonId, View v) {
                                    dismissDialog();
                                }
                            });
                    App.pendingTab = -1;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onClassTabbarError(VolleyError error) {
        dismissDialog();
        showToast(R.string.network_error);
    }


    /**
     * Uses the same endpoint as loadClassTabbar but adds type, uid and session, and only the
     * reply's redDot field is used. setupMainBar calls it with type "8" each time it builds the
     * bar.
     */
    public void loadClassTabbarByType(String categoryId, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        map.put("type", type);
        map.put("uid", App.getUser(context).getUid());
        map.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        HttpRequestUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseRedDot(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onRedDotError(error);
                    }
                });
    }

    /**
     * With errcode 0, redDot "1" turns the dot on, and a missing or different value turns it off.
     * A nonzero errcode keeps the previous state, and JSON errors are printed and dropped.
     */
    private void parseRedDot(String response) {
        dismissDialog();
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("errcode") == 0) {

                if (object.has("redDot") && "1".equals(object.optString("redDot"))) {
                    hasRedDot = true;
                } else {
                    hasRedDot = false;
                }
                if (mainBarAdapter != null) {
                    mainBarAdapter.setRedDot(hasRedDot);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRedDotError(VolleyError error) {
        dismissDialog();
        showToast(R.string.network_error);
    }


    /**
     * Builds the bar from mainBarList with tabId as the selected type. One grid column per tab
     * keeps the tabs in a single row; four entries, for example, give a four-column grid. Each
     * call creates a new adapter and sends a new red-dot request. An empty list only shows the
     * unknown-error toast and keeps the old adapter.
     */
    public void setupMainBar(int tabId, boolean isBuy, boolean loadAd) {
        if (mainBarList != null && mainBarList.size() > 0) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, mainBarList.size());
            mainBarRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.RecycledViewPool recycledViewPool = mainBarRecyclerView.getRecycledViewPool();
            // Lets up to 10 views of view type 0 wait for reuse in the pool.
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRecyclerView.setRecycledViewPool(recycledViewPool);

            mainBarAdapter = new MainBarAdapter(tabId, context, mainBarList, currentTemplateId(), isBuy, loadAd);
            mainBarRecyclerView.setAdapter(mainBarAdapter);
            // 获取红点状态
            loadClassTabbarByType(String.valueOf(homeSelectCourse.getCategoryId()), String.valueOf(8));
            mainBarAdapter.setOnBarClickListener(new MainBarAdapter.MainBarClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap on the tab already shown does nothing. Otherwise the adapter moves its
                    // selection before the fragment is swapped, so both agree on the new type.
                    // Type strings are parsed as integers, so a non-numeric type throws here.
                    if (App.currentTab != Integer.valueOf(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(Integer.valueOf(mainBarList.get(position).getType()));

                        switchFragment(Integer.valueOf(mainBarList.get(position).getType()));

                    }
                }

                // Scrolls the current content fragment's home_scrollview to the top. If the
                // fragment's view has no such id, the lookup gives null and nothing happens.
                @Override
                public void onScrollToTop(View view) {
                    // 滑动到最顶部
                   MyScrollView myScrollView = getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                    if (myScrollView != null) {
                        myScrollView.fullScroll(View.FOCUS_UP);
                    }
                }
            });
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Rebuilds the bar with isBuy and loadAd both false.
     */
    public void showMainBar(int tabId) {
        setupMainBar(tabId, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    /**
     * Set from the intent in onCreate and onNewIntent. handleMessage passes pendingCourseId to
     * setupTabs when the loaded courses arrive.
     */
    private String pendingCategoryId;
    private String pendingCourseId;
    /**
     * -1 means no loadHomeCourses call is waiting on handleMessage; any other value is the showtag
     * to use when the data arrives.
     */
    private int pendingTabType = -1;
    /**
     * Counts reloads after a null tab list; setupTabs stops after two and then shows an error
     * toast. Nothing in this class resets it.
     */
    private int retryCount = 0;

    /**
     * Builds the bar, picks the starting tab and the current course, and opens the tab. id selects
     * currentCourse by course id, with "0" or empty meaning the first course.
     */
    private void setupTabs(int showtag, String id) {
        // Without course data nothing below can run, so the user is sent to exam selection and
        // currentCourse keeps its old value.
        if(homeSelectCourse==null ||ListUtil.isEmpty(homeSelectCourse.getCourseList())){
            FileLogger.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(context, SelectExaminActivity.class));
            return;
        }
        // Templates 3, 4 and 1 get fixed tab lists whose numbers are tab types matched by
        // switchFragment; template 3, for example, yields types 1, 15, 4 and 6. Any other template
        // uses the server's list in its given order.
        int currentTemplateId = currentTemplateId();
        switch (currentTemplateId) {
            case 3:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "首页", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                break;
            case 4:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
                mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                mainBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
                mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                break;
            case 1:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
                mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                break;
            default:
                // 按照服务器给的顺序显示
                mainBarList = homeSelectCourse.getAppTabbarList();
                break;
        }
        // A null list triggers loadHomeCourses(1) up to two times. Each retry returns before
        // currentCourse or the fragment changes, and the third null only shows a toast.
        if (mainBarList == null) {
            if (retryCount < 2) {
                loadHomeCourses(1);
                retryCount++;
            } else {
                showToast(R.string.unknown_error);
            }
            return;
        }

        // Resolves showtag: 1 means the first tab. Otherwise the loop stops at the first tab whose
        // type equals showtag, and notFound is set only when the last index is reached without a
        // match. With types 1, 15, 4, 6, showtag 4 stops at index 2 and stays 4, while showtag 9
        // runs to index 3, sets notFound and becomes 1. Any showtag the list lacks, 9528 included,
        // turns into the first type here.
        if (mainBarList.size() > 0) {
            if (showtag == 1) {
                showtag = Integer.parseInt(mainBarList.get(0).getType());
            } else {
                boolean notFound = false;
                for (int i = 0; i < mainBarList.size() && showtag != Integer.parseInt(mainBarList.get(i).getType()); i++) {
                    if (i == mainBarList.size() - 1) {
                        notFound = true;
                    }
                }
                if (notFound) {//没找到
                    showtag = Integer.parseInt(mainBarList.get(0).getType());
                }
            }
            showMainBar(showtag);
        } else {
            showToast(R.string.unknown_error);
        }

        // App gets the same homeSelectCourse, so fragments that read App see the data chosen here.
        App.getInstance().homeSelectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();
        // index stays 0 when id is "0", empty, or not found among the courses.
        int index = 0;
        if (!"0".equals(id) && !TextUtils.isEmpty(id)) {
            for (int i = 0; i < courseList.size(); i++) {
                if (id.equals(courseList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        currentCourse = courseList.get(index);
        App.getInstance().currentCourse = courseList.get(index);

        //设置默认考试为上次选择的考试
        String defaultCourse = new SpHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE).getString("default_course", null);
        if (!TextUtils.isEmpty(defaultCourse) && showtag != 9528) {
            HomeSelectCourse.CourseListBean bean = new Gson().fromJson(defaultCourse, HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean course : homeSelectCourse.getCourseList()) {
                if (course.getId().equals(bean.getId())) {
                    App.getInstance().currentCourse = bean;
                    currentCourse = bean;
                    break;
                }
            }
        }
        // Each listed type opens the tab with the same id; anything else opens 1, except 9528,
        // which opens 5. switchFragment can still override this with App.pendingTab.
        switch (showtag) {
            case 2:
                switchFragment(2);
                break;
            case 4:
                switchFragment(4);
                break;
            case 5:
                switchFragment(5);
                break;
            case 6:
                switchFragment(6);
                break;
            case 7:
                switchFragment(7);
                break;
            case 8:
                switchFragment(8);
                break;
            case 9:
                switchFragment(9);
                break;
            case 10:
                switchFragment(10);
                break;
            case 11:
                switchFragment(11);
                break;
            case 12:
                switchFragment(12);
                break;
            case 13:
                switchFragment(13);
                break;
            case 14:
                switchFragment(14);
                break;
            case 15:
                switchFragment(15);
                break;
            case 16:
                switchFragment(16);
                break;
            case 19:
                switchFragment(19);
                break;
            case 20:
                switchFragment(20);
                break;
            default:
                if (showtag == 9528) {
                    switchFragment(5);
                    break;
                }
                switchFragment(1);
                break;
        }
        // Runs after the tab switch, so a deferred jump opens on top of the new main content.
        handlePendingJump();
    }

    /**
     * Needs a pending jump flag, "login_state" true in the default preferences, and a non-visitor
     * user. The flag is cleared before jumping, and a null param leaves it set.
     */
    private void handlePendingJump() {
        if (!AccountManager.getInstance().isJumpPending(this) || !new SpHelper(context, null, Context.MODE_PRIVATE).getBoolean("login_state", false) || App.isVisitor) {
            return;
        }
        JumpParam pendingParam = AccountManager.getInstance().getJumpParam(context);

        if (pendingParam != null) {
            AccountManager.getInstance().setJumpPending(context, false);
            JumpUtil.getInstance().jump(context, pendingParam);
        }
    }

    /**
     * Passing "0" as id leaves currentCourse as the first course or the saved default.
     */
    private void initTabs(int showtag) {
        setupTabs(showtag, "0");
    }


    /**
     * Message 1824 carries the loaded courses. pendingTabType is reset after use, so a later
     * message without a waiting caller falls back to initTabs(1). All other message codes go to
     * BaseActivity.
     */
    @Override
    protected void handleMessage(Message msg) {
        // msg.obj, when present, is taken as the loaded HomeSelectCourse and cached as JSON under
        // "App_category" in the default preferences. A message with a null obj is dropped.
        if (msg.what == 1824) {
            if (msg.obj != null) {
                homeSelectCourse = (HomeSelectCourse) msg.obj;
                SpHelper.SpEditor editor = defaultPrefs.getEditor();
                editor.putString("App_category", new Gson().toJson(homeSelectCourse));
                editor.apply();
                if (pendingTabType != -1) {
                    setupTabs(pendingTabType, pendingCourseId);
                    pendingTabType = -1;
                } else {
                    initTabs(1);
                }
            }
        } else {
            super.handleMessage(msg);
        }
    }

    /**
     * 消费 Tab 数据刷新标记是否需要刷新数据
     *
     * @param tag
     * @return
     */
    public static boolean consumeTabFlag(String tag) {
        if (tabRefreshFlags.containsKey(tag)) {
            boolean value = false;
            if (App.resetTabFlags) {
                /* 导航栏标签全部重置 */
                for (String key : tabRefreshFlags.keySet()) {
                    tabRefreshFlags.put(key, true);
                }
                App.resetTabFlags = false;
            }
            for (String key : tabRefreshFlags.keySet()) {
                if (key.equals(tag)) {
                    value = tabRefreshFlags.get(key);
                    tabRefreshFlags.put(key, false);
                    return value;
                }
            }
        }
        return false;
    }

    /**
     * 加载广告
     */
    public static void loadAds(String type, String categoryId, String courseId, String version, String pageType, Context context) {
        String pageName = AdPageUtil.getPageName(pageType);
        Map<String, String> map = new HashMap<>(16);
        map.put("type", type);
        map.put("market", App.market);
        map.put("categoryid", categoryId);
        map.put("courseid", courseId);
        map.put("uid", App.getUser(context).getUid());
        map.put("version", version);
        map.put("pageType", pageType);
        if (App.courseChanged) {
            map.put("isChange", "1");
            App.courseChanged = false;
        } else {
            if (consumeTabFlag(pageName)) {
                map.put("isChange", "0");
            } else {
                return;
            }
        }
        HttpRequestUtil.request(context, pageName, App.baseUrl + "/userInfo/getAdList",
                "【首页】获取广告列表", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only errcode 0 with a non-empty ad list opens the dialog; other
                            // replies are ignored.
                            if (jsonObject.optInt("errcode") == 0) {
                                ADMData bean = new Gson().fromJson(response, ADMData.class);
                                if (bean != null && bean.getList().size() > 0) {
                                    showAdDialog(bean.getList(), context);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                });
    }

    /**
     * 添加广告记录
     */
    public static void reportAdEvent(String adId, String event, String pageType, Context context, String requestTag) {
        Map<String, String> map = new HashMap<>(16);
        map.put("market", App.market);
        map.put("uid", App.getUser(context).getUid());
        map.put("id", adId);
        map.put("event", event);
        map.put("pageType", pageType);
        HttpRequestUtil.request(context, requestTag,
                App.baseUrl + "/userInfo/addAdRecord",
                "添加广告记录", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseAdRecord(response);
                    }

                    private void parseAdRecord(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("errcode") == 0) {
                            }//上传成功与否 不做判断
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                });
    }


    /**
     * Acts on App.pendingTab. For 9527 it requests class tab info when changeClassInfo has a
     * category id, leaving pendingTab for parseClassTabbar to clear. For 9528 it returns at once,
     * leaving the value for switchFragment to apply on the next tab change. Any other value opens
     * that tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (App.pendingTab != -1) {
            if (App.pendingTab == 9527) {
                if (App.changeClassInfo != null && App.changeClassInfo.getCategoryId() != null) {
                    loadClassTabbar(App.changeClassInfo.getCategoryId());
                }
            } else if (App.pendingTab == 9528) {
                return;
            } else {
                // switchFragment applies App.pendingTab itself, rebuilds the bar with it and
                // resets it, so the reset on the next line repeats that.
                switchFragment(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The home and mine bar items form the offline-mode bar and send their clicks to onClick.
     */
    private void bindViews() {
        menuLayout = findViewById(R.id.main_menu);
        mainBarRecyclerView = findViewById(R.id.mainbar_rv);

        contentLayout = findViewById(R.id.main_content_fl);

        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /*-----------------------------------------------------------导航栏 显示切换-----------------------------------------------------------------*/

    /**
     * 切换显示的菜单模块
     */
    public void switchFragment(int menuId) {
        if (App.pendingTab != -1) {
            menuId = App.pendingTab;
        }
        if (App.pendingTab == 9528) {
            menuId = 5;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (menuId) {
            case 1:// 下方导航栏选择首页
                App.currentTab = 1;
                Bundle args = new Bundle();
                // currentCourse is serialized now, so the fragment gets the course as of this
                // call.
                args.putString("courseListBean", new Gson().toJson(currentCourse));
                if (currentTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(args);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, moduleHomeFragment,
                            transaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (currentTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, findFragment,
                            transaction.replace(R.id.main_content_fl, findFragment));
                } else if (currentTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragmentTwo,
                            transaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(args);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragment,
                            transaction.replace(R.id.main_content_fl, homeFragment));
                }
                // Only the offline bar uses selectBarItem; online, the adapter marks the
                // selection.
                if (App.isOffline) {
                    selectBarItem(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:// 课程标签
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundle = new Bundle();
                // Read from getIntent(), which is the intent that launched the activity.
                int isClass = getIntent().getIntExtra("isClass", 0);
                bundle.putInt("isClass", isClass);
                classFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, classFragment,
                        transaction.replace(R.id.main_content_fl, classFragment));
                break;
            case 3:// 免费领
                // Opens FreeCollarActivity with the category id. App.currentTab keeps the previous
                // tab, and the transaction commits with nothing in it, so the current fragment
                // stays.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            case 4: {
                App.currentTab = 4;
                //切换回-1
                Bundle buyBundle = new Bundle();
                // -1 means no target. The id is handed to the fragment once and then cleared, so
                // later openings show the default list.
                if (App.targetCourseId != -1) {
                    buyBundle.putInt("courseId", App.targetCourseId);
                    App.targetCourseId = -1;
                }
                // The title comes from the bar entry of type 4, falling back to "购买" when the bar
                // has no such entry.
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                buyBundle.putString("title", title);
                if (currentTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(buyBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (currentTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(buyBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(buyBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            }
            case 5:// 我的班级选项
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myClassFragment,
                        transaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6://我的栏选择项
                App.currentTab = 6;
                if (currentTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineFragment,
                            transaction.replace(R.id.main_content_fl, mineFragment));
                } else if (currentTemplateId() == 3) {
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mTowMineFragment,
                            transaction.replace(R.id.main_content_fl, mTowMineFragment));
                } else if (currentTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myBKTKFragment,
                            transaction.replace(R.id.main_content_fl, myBKTKFragment));
                } else if (isBkClassroom()) {
                    bkktMyFragment = new BkktMyFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bkktMyFragment,
                            transaction.replace(R.id.main_content_fl, bkktMyFragment));
                } else {
                    myFragment = new MyFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myFragment,
                            transaction.replace(R.id.main_content_fl, myFragment));
                }
                if (App.isOffline) {
                    selectBarItem(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            case 7:// 导航栏直播选项
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveFragmentNew,
                        transaction.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            case 8:
                App.currentTab = 8;
                MyQuestionsFragment questionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionsFragment,
                        transaction.replace(R.id.main_content_fl, questionsFragment));
                break;
            case 9:
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, publicClassFragment,
                        transaction.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 10: {
                App.currentTab = 10;
                // Builds the same arguments as case 4, including the title lookup by type 4, and
                // opens the same fragment classes.
                Bundle buyBundle = new Bundle();
                if (App.targetCourseId != -1) {
                    buyBundle.putInt("courseId", App.targetCourseId);
                    App.targetCourseId = -1;
                }
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                buyBundle.putString("title", title);
                if (currentTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(buyBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (currentTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(buyBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseTowFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(buyBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            }
            case 11:
                App.currentTab = 11;
                Bundle videoBundle = new Bundle();
                // targetCourseId is passed as it is, -1 when unset, and is not cleared here. The
                // category id comes from App's homeSelectCourse, which setupTabs fills.
                videoBundle.putInt("courseId", App.targetCourseId);
                videoBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment videoFragment = new HomeVideoModuleFragment();
                videoFragment.setArguments(videoBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, videoFragment,
                        transaction.replace(R.id.main_content_fl, videoFragment));
                break;
            case 12:
                App.currentTab = 12;
                Bundle questionBundle = new Bundle();
                questionBundle.putInt("courseId", App.targetCourseId);
                questionBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionFragment = new QuestionBankCourseFragment();
                questionFragment.setArguments(questionBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionFragment,
                        transaction.replace(R.id.main_content_fl, questionFragment));
                break;
            case 13:
                App.currentTab = 13;
                Bundle liveBundle = new Bundle();
                liveBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment liveFragment = new HomeLiveModuleFragment();
                liveFragment.setArguments(liveBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveFragment,
                        transaction.replace(R.id.main_content_fl, liveFragment));
                break;
            case 14:
                App.currentTab = 14;
                Bundle microBundle = new Bundle();
                microBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment microClassFragment = new HomeMicroClassFragment();
                microClassFragment.setArguments(microBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, microClassFragment,
                        transaction.replace(R.id.main_content_fl, microClassFragment));
                break;
            case 15:
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, studyFragment,
                        transaction.replace(R.id.main_content_fl, studyFragment));
                break;
            case 16:
                App.currentTab = 16;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, discoverFragment,
                        transaction.replace(R.id.main_content_fl, discoverFragment));
                break;
            case 19:
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankFragment,
                        transaction.replace(R.id.main_content_fl, questionBankFragment));
                break;
            case 20:
                App.currentTab = 20;
                AttendClassFragment attendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, attendClassFragment,
                        transaction.replace(R.id.main_content_fl, attendClassFragment));
                break;
            default:
                break;
        }
        // Course data can arrive after the activity saved its state, when a plain commit throws.
        transaction.commitAllowingStateLoss();
        // With a pending tab, the bar is rebuilt with that type selected. For example, pendingTab
        // 9528 puts in tab 5, builds the bar with 9528 as the selected type, and then resets
        // pendingTab to -1.
        if (App.pendingTab != -1) {
            showMainBar(App.pendingTab);
            App.pendingTab = -1;
        }
    }


    /**
     * Clears the selected state of the previous item's views, then looks up and selects the new
     * ones. All three ids must exist in the layout, since the new views are used without a null
     * check.
     */
    public void selectBarItem(int layoutId, int imageId, int textId) {
        if (this.selectedLayout != null)
            selectedLayout.setSelected(false);
        if (this.selectedImageView != null)
            selectedImageView.setSelected(false);
        if (this.selectedTextView != null)
            selectedTextView.setSelected(false);
        this.selectedLayout = findViewById(layoutId);
        this.selectedImageView = findViewById(imageId);
        this.selectedTextView = findViewById(textId);
        this.selectedLayout.setSelected(true);
        this.selectedImageView.setSelected(true);
        this.selectedTextView.setSelected(true);
    }


    /**
     * Only the two offline bar items are wired here. Tapping the item already shown still rebuilds
     * the fragment, since no currentTab check is made.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.main_homebar_ll:// 首页栏选项
                switchFragment(1);
                break;
            case R.id.main_mybar_ll:// 我的栏选项
                switchFragment(6);
                break;

            default:
                break;
        }

    }

    /**
     * 按两次返回键退出
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil toast = ToastUtil.makeToast(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AccountManager.getInstance().onAppExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exit();
            this.finish();
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    /**
     * 显示广告
     */
    public static void showAdDialog(List<ADMData.ListBean> adList, Context context) {
        if (adList != null && adList.size() > 0 && context != null) {
            AdDialog adDialog = new AdDialog(context, adList);
            adDialog.show();
            VdsAgent.showDialog(adDialog);
        }
    }

    /**
     * 显示通知权限弹窗
     */
    public void showNoticeDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        //返回键不可取消
        dialog.setCancelable(false);
        //设置点击屏幕Dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        // 加载弹窗布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_notification_msg, null);
        View closeImage = view.findViewById(R.id.close_iv);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.lambdaOnClick(view);
                dialog.dismiss();
                // Only closing is reported to AccountManager; the go button is not.
                AccountManager.getInstance().onNoticeDialogClosed(context);
            }
        });

        View confirmButton = view.findViewById(R.id.btn_go);
        confirmButton.setSelected(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.lambdaOnClick(view);
                dialog.dismiss();
                // 跳转到通知设置
                Intent intent = new Intent();
                // API 26 and above opens the app's notification settings with the package extra.
                // API 21 to 25 uses the same action with the app_package and app_uid extras. Older
                // versions open the app details page. Every branch gets the NEW_TASK flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //android 8.0引导
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                } else if (Build.VERSION.SDK_INT
                        >= Build.VERSION_CODES.LOLLIPOP) {
                    //android 5.0-7.0
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",
                            getPackageName(), null));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        String isOpenNotice = new SpHelper(context, null, Context.MODE_PRIVATE).getString("isOpenNoticeAuthority", "");
        // 同步通知权限状态
        if (isNotificationEnabled(this) && !TextUtils.isEmpty(isOpenNotice)) {
            if ("0".equals(isOpenNotice)) {
                //通知权限已开启
                homeFragment.updateNoticeAuthority("1");
            }
        } else {
            if ("1".equals(isOpenNotice)) {
                //通知权限已关闭
                homeFragment.updateNoticeAuthority("0");
            }
        }

        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 判断通知权限是否开启
     */
    public boolean isNotificationEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前首页模板id
     */
    public static int currentTemplateId() {
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    /**
     * 是否为 com.bkclassroom 包
     */
    public static boolean isBkClassroom() {
        return "com.bkclassroom".equals(BuildConfig.APPLICATION_ID);
    }

    /**
     * Tests the build's application id against a fixed list; shouldRotateBootAd combines this with
     * the other two groups.
     */
    public static boolean isPackageInGroupOne() {
        switch (BuildConfig.APPLICATION_ID) {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
            case "com.bkquestionbank_secondfire":
                return true;
        }
        return false;
    }

    /**
     * The same kind of application id test as isPackageInGroupOne, with its own list.
     */
    public static boolean isPackageInGroupTwo() {
        switch (BuildConfig.APPLICATION_ID) {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
        }
        return false;
    }

    /**
     * The same kind of application id test as isPackageInGroupOne, with its own list.
     */
    public static boolean isPackageInGroupThree() {
        switch (BuildConfig.APPLICATION_ID) {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
        }
        return false;
    }

    /**
     * True when the application id belongs to any of the three groups.
     */
    public static boolean shouldRotateBootAd() {
        return isPackageInGroupOne() || isPackageInGroupTwo() || isPackageInGroupThree();
    }

    /**
     * Always false.
     */
    public static boolean isLegacyMode() {
        return false;
    }

    /**
     * Sends the device uuid, uid, package name, market, visitor state and a platform code to
     * addGIOMsg; onCreate calls it only when App.needGioReport is set. The reply is ignored, and a
     * failure goes to BaseActivity's onRequestFailed.
     */
    private void reportGioMessage() {
        Map<String, String> map = new HashMap<>(8);
        map.put("phone_uuid", App.getPhoneUuid(context));
        map.put("userid", App.getUser(context).getUid());
        map.put("package_name", BuildConfig.APPLICATION_ID);
        map.put("market", App.market);
        map.put("is_visitor", App.isVisitor ? "1" : "0");
        map.put("platform", "2");
        HttpRequestUtil.request(context, requestTag,
                App.baseUrl + "/index/addGIOMsg",
                "添加gio绑定信息", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onGioResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onGioError(error);
                    }
                });
    }

    private static void onGioResponse(String response) {
    }

    private void onGioError(VolleyError error) {
        onRequestFailed();
    }

}
