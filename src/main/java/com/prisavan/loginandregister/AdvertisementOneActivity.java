/*
 * Shows the launch advertisement screen and then opens one follow-up screen, chosen from the
 * intent's "act" extra, before closing itself. Ad data arrives as a JSON "banner" extra and, when
 * MainActivity.shouldRotateBootAd() is true, is cut down to one ad per launch using a position
 * kept in preferences. Leaving for the next screen is triggered by a five-step countdown, by the
 * skip button, or by a tap on an ad. The autoJump and jumping flags are shared by all these paths
 * so that only one next screen is started. With several ads, a main-thread runnable advances the
 * pager every two seconds unless a touch has paused it.
 */
package com.prisavan.loginandregister;

import adapter.AdsPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.activities.BaseActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.OnViewClickListener;
import com.prisavan.utils.SpHelper;
import com.prisavan.utils.JumpUtil;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_registaccountant.BuildConfig;
import com.prisavan_registaccountant.R;
import com.google.gson.Gson;

import java.util.Calendar;

public class AdvertisementOneActivity extends BaseActivity {

    //引导页（开屏广告页）

    private Context appContext;
    /**
     * Instantiated only so that goToNextActivity can take its class for the Intent; the instance
     * itself is never started or used otherwise.
     */
    private Activity targetActivity;//广告结束后跳转的页面
    /**
     * Read from the "login_state" preference; when false, tapping an ad goes straight to the next
     * screen instead of following the ad's link.
     */
    private boolean loggedIn;
    //根广告管理实例
    private RootAdsViewPager adPager;
    private LinearLayout indicatorLayout;
    private AdsPagerAdapter adapter;
    //数据存储
    private SpHelper prefs;
    /**
     * Writes the next rotation index back under "CurBootAdPosition"; it must exist before
     * readIntentExtras runs.
     */
    private SpHelper.SpEditor prefsEditor;
    //当前启动时启动的是那个启动页
    private int bootAdPosition;
    /**
     * Set only when the "act" extra is "main"; it is then forwarded as JSON to the next screen.
     */
    private HomeSelectCourse selectedCourse;//选择的课程
    //默认广告和消防广告视图
    private View defaultAdView;
    private View firecontrolAdView;
    private TextView titleView;
    private TextView contentView;
    private TextView jumpButton;
    /**
     * Set by the pager's touch listener; while true, autoScrollTask stops re-posting itself.
     */
    private boolean paused = false;
    /**
     * Seconds shown on the skip button, counted down from 5 by countdownHandler; at 1 the next
     * tick leaves the page instead of decrementing.
     */
    private int skipCountdown = 5;//跳过倒计时
    /**
     * Cleared once the user taps an ad or the skip button; the countdown then stops leaving on its
     * own, and onResume leaves instead.
     */
    private boolean autoJump = true;//自动跳转可以跳转的标记
    /**
     * Set once the next screen has been started, so later calls to goToNextActivity do nothing.
     */
    private boolean jumping = false;
    private ADMData adData = null;
    private String courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        appContext = context;
        initViews();
    }

    private void initViews() {

        // Preferences, editor, adapter, indicator layout and pager are set up before
        // readIntentExtras because its rotation branch writes through prefsEditor and changes
        // indicatorLayout and adPager.
        prefs = new SpHelper(context, null, Context.MODE_PRIVATE);
        loggedIn = prefs.getBoolean("login_state", false);
        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        prefsEditor = prefs.getEditor();

        adapter = new AdsPagerAdapter();

        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);
        adPager = findViewById(R.id.root_ad_pager);//自定义的广告图ViewPager避免广告栏的滑动冲突

        readIntentExtras();//读取intent传递的参数
        //不显示广告图，跳转
        if (!App.showBootAd) {
            goToNextActivity();
        } else {
            //显示广告图
            if (adData == null || adData.getList().size() <= 0) {
                goToNextActivity();
            } else {
                App.bootAdShown = true;
                adPager.setAdapter(adapter);
                adapter.setData(adData.getList());//广告数据
                addPageIndicators();//指示点
                //放进去，自动轮播广告
                if (adData != null && adData.getList().size() > 1) { //判断广告数量大于1时才开始轮播
                    // Walks down from Integer.MAX_VALUE / 2 to the first multiple of the ad count,
                    // so position % size is 0 and the first ad shows with room to swipe both ways.
                    // With 3 ads, 1073741823 is itself divisible by 3 and is used; with 2 ads, the
                    // odd 1073741823 is skipped and 1073741822 is chosen.
                    for (int i = Integer.MAX_VALUE / 2; i > adData.getList().size(); i--) {
                        if (i % adData.getList().size() == 0) {
                            adPager.setCurrentItem(i);//设置初始选中的广告位置
                            break;
                        }
                    }
                } else {
                    adPager.setCurrentItem(0);//初始化就显示第一个
                }
            }
        }

        adPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnAdItemClickListener() {
            @Override
            public void onItemClick(int position) {//广告的点击事件，跳转到广告栏目
                // Pager positions can be far larger than the list, so the modulo maps them back to
                // a list index, the same mapping onPageSelected uses.
                int pos = position % adData.getList().size();//广告位置
                autoJump = false;//用户与广告交互停止自动跳转回主页
                if (!loggedIn) {
                    goToNextActivity();//未登录，直接跳转
                    return;
                }
                if (adData == null || adData.getList().size() <= 0) {
                    return;//不显示广告不跳转
                }
                final ADMData.ListBean currentAd = adData.getList().get(pos);
                if (currentAd != null) {
                    // Reports the tapped ad with event code "2"; the skip button reports code "3"
                    // for the first ad.
                    MainActivity.reportAdEvent(currentAd.getId(), "2", "",  appContext,AdvertisementOneActivity.this.getClass().getSimpleName());

                    ViewPagerBanner adBanner = converter.BannerConverter.toBanner(currentAd);
                    final JumpParam param = new JumpParam(adBanner);

                    // The jump runs on a separate thread. For page ids other than "16", this page
                    // stays open with autoJump cleared, so onResume moves on when the user comes
                    // back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JumpUtil.getInstance().jump(context, param);
                        }
                    }).start();
                    // 直接进入商城时，仍然进入商城并关闭该页面
                    if (TextUtils.equals(param.getPageId(), "16")) {
                        goToNextActivity();
                    }
                }
            }
        });

        //触摸停止轮播
        adPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnAdTouchListener() {
            @Override
            public void onTouchChanged(boolean stopScroll) {
                // Releasing a touch passes false, which re-arms the scroll task below.
                paused = stopScroll; // 根据触摸事件监听广告的滚动事件的参数，暂停或恢复广告的自动轮播
                // The scroll task ends its cycle once it sees paused, so lifting the finger starts it again.
                if (!stopScroll) {
                    // Removing pending posts first keeps a single two-second chain running instead
                    // of stacking one per touch release.
                    mainHandler.removeCallbacks(autoScrollTask);
                    mainHandler.postDelayed(autoScrollTask, 2000);
                }
            }
        });
        //页面滑动变化改变指示点
        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {//滑动结束
                int p = adData.getList().size() != 0 ? i % adData.getList().size() : 0;//防止出现除以0的情况出现
                // Only highlights dots that addPageIndicators added, which it does only for more
                // than one ad; after rotation the list has one entry and the layout is hidden.
                updatePageIndicator(p);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        defaultAdView = findViewById(R.id.default_ad);
        firecontrolAdView = findViewById(R.id.bkw_firecontrol_ad);

        jumpButton = findViewById(R.id.id_jump);
        jumpButton.setOnClickListener(jumpClickListener);

        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);

        // Shows the starting count and queues the first tick one second later.
        updateSkipCountdown();

        // Exactly one of the two layouts stays visible: the branded one when applyBrandText filled
        // in the texts, the default one otherwise.
        if (applyBrandText()) {
            defaultAdView.setVisibility(View.GONE);
            firecontrolAdView.setVisibility(View.VISIBLE);
        } else {
            firecontrolAdView.setVisibility(View.GONE);
            defaultAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the listed application ids, fills the title from a string resource and the content with
     * the current year number followed by another string resource, then returns true; any other id
     * leaves both texts untouched and returns false.
     */
    private boolean applyBrandText() {
        switch (BuildConfig.APPLICATION_ID) {
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_fire_control":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
            case "com.prisavan_registaccountanttfw":
                int year = Calendar.getInstance().get(Calendar.YEAR);
                String content = year + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(content);
                return true;
            default:
                return false;
        }
    }

    private OnViewClickListener jumpClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {

            switch (v.getId()) {
                case R.id.id_jump: {
                    // Always reports the id of the first ad in the list, whichever page is
                    // showing.
                    MainActivity.reportAdEvent(adData.getList().get(0).getId(), "3", "",  appContext,AdvertisementOneActivity.this.getClass().getSimpleName());
                    autoJump = false;
                    goToNextActivity();
                }
                break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A false autoJump here means the user tapped skip or an ad and has now come back, so the
        // page moves on rather than showing the ad again.
        if (!autoJump) {
            goToNextActivity();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops a queued tick and nulls the handler; updateSkipCountdown checks for null, so
            // the countdown chain cannot restart after destruction.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        //当前广告页面实例化启动的页面
        if (intent != null) {
            // Picks the screen to open after the ad; "selectExamin" uses a different selection
            // screen when the application id is "com.bkquestionbank".
            switch (intent.getStringExtra("act")) {
                case "main":
                    targetActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse") != null && !intent.getStringExtra("homeSelectCourse").isEmpty()) {
                        selectedCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
                case "login":
                    targetActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin"://选择科目
                    targetActivity = new SelectExaminActivity();
                    if (BuildConfig.APPLICATION_ID.equals("com.bkquestionbank")) {
                        targetActivity = new SelectExaminTwoActivity();
                    }
                    break;
            }
        }

        if (intent != null) {
            adData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);
            // With no ads, leaves at once; initViews then sees the jumping flag, and its own calls
            // to goToNextActivity do nothing.
            if (adData == null || adData.getList().size() == 0) {
                goToNextActivity();//没有广告跳转
            } else {
                //每次启动只轮流展示一个广告
                if (MainActivity.shouldRotateBootAd()) {
                    if (adData.getList() != null && adData.getList().size() > 0) {
                        // Wraps the stored index so that it always points into the list. With 3
                        // ads and a stored 3, ad 0 is shown and 1 is saved; the next launch shows
                        // ad 1 and saves 2.
                        if (bootAdPosition > adData.getList().size() - 1) {//超过最大数，重新开始
                            bootAdPosition = 0;
                        }
                        ADMData.ListBean bootAd = adData.getList().get(bootAdPosition);
                        // The list is cut to the chosen ad in place, so everything later,
                        // including the pager, indicators and click handling, sees a single ad.
                        adData.getList().clear();
                        adData.getList().add(bootAd);
                        bootAdPosition++;
                        prefsEditor.putInt("CurBootAdPosition", bootAdPosition);//当前启动页的广告记录
                        prefsEditor.apply();

                        indicatorLayout.setVisibility(View.GONE);
                        // 只有一个广告时控制不滑动
                        if (adData.getList().size() == 1) {
                            adPager.setNoScroll(true);
                        }
                    }
                }
            }
        }

        // Finds a course id in two steps: first the per-user "default_course" JSON, then the first
        // course of the cached "App_category" JSON, leaving the empty string if neither is
        // present.
        String lastStudyCourse = new SpHelper(context, "user_" + App.getUser(context)
                .getUid(), Context.MODE_PRIVATE).getString("default_course", "");
        HomeSelectCourse cachedCategory = null;
        String cachedCategoryJson = prefs.getString("App_category", null);
        if (!TextUtils.isEmpty(cachedCategoryJson)) {
            cachedCategory = new Gson().fromJson(cachedCategoryJson, HomeSelectCourse.class);
        }
        if (!TextUtils.isEmpty(lastStudyCourse)) {
            HomeSelectCourse.CourseListBean courseListBean = new Gson().fromJson(lastStudyCourse, HomeSelectCourse.CourseListBean.class);
            courseId = courseListBean.getId();
        } else if (cachedCategory != null && cachedCategory.getCourseList() != null && cachedCategory.getCourseList().size() > 0) {
            courseId = cachedCategory.getCourseList().get(0).getId();
        }
    }

    //跳转到目标页面并关闭广告页
    private void goToNextActivity() {
        if (jumping)
            return;
        // Only the course selection is passed on; the ad data is not forwarded.
        Intent mainIntent = new Intent(this, targetActivity.getClass());
        if (selectedCourse != null)
            mainIntent.putExtra("homeSelectCourse", new Gson().toJson(selectedCourse));
        // The flag is set before the activity is started, so a countdown tick, skip, ad tap or
        // onResume arriving afterward cannot open a second screen.
        jumping = true;
        startActivity(mainIntent);
        finish();
    }

    //倒计时自动跳转
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Counts 5, 4, 3, 2, 1 on the button one second apart; the tick after 1 leaves
                    // the page (if autoJump is still set) and queues nothing more.
                    if (skipCountdown == 1) {
                        if (autoJump) {
                            goToNextActivity();
                        }
                    } else {
                        skipCountdown--;
                        updateSkipCountdown();
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage; the countdown work
            // is all done here.
            return false;
        }
    });

    private void updateSkipCountdown() {
        // Each call both refreshes the label and schedules the next tick, so the countdown keeps
        // itself going until it reaches 1.
        jumpButton.setText("跳过" + skipCountdown + "s");
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this page until a countdown, skip or ad tap
        // moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //顶部广告指示器
    private void updatePageIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View indicatorItem = indicatorLayout.getChildAt(i);
            if (i == index) {
                // Swaps every dot's background so that only the one at the given index shows the
                // selected shape.
                indicatorItem.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                indicatorItem.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void addPageIndicators() {
        // No dots are built for zero or one ad.
        if (adData == null || adData.getList().size() <= 1)//初始化指示器
            return;
        for (int i = 0; i < adData.getList().size(); i++) {
            View indicatorItem = new View(this);
            indicatorItem.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            // Each dot is a plain 20×20 view with 10 px of space on both sides.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(10, 0, 10, 0);
            indicatorItem.setLayoutParams(layoutParams);
            indicatorLayout.addView(indicatorItem);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());//在主线程中执行任务
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward and re-posts itself every two seconds; once paused is set, or
            // with a single ad, it stops re-posting, so something else must post it again.
            if (!paused && (adData.getList().size() > 1)) {
                int currentItem = adPager.getCurrentItem();
                adPager.setCurrentItem(currentItem + 1, true);
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollTask != null && mainHandler != null) {
            // Starts the scroll chain once the window is attached; its first run moves a page at
            // once, with later moves two seconds apart.
            mainHandler.post(autoScrollTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTask != null && mainHandler != null) {
            // Stops the scroll chain so it does not keep driving the pager after detach.
            mainHandler.removeCallbacks(autoScrollTask);
        }
    }
}
