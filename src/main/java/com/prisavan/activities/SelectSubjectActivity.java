/*
 * Screen for choosing subjects, offering two static helpers. loadCourses posts the category id and
 * the saved user's uid and session id to the course endpoint, then passes the parsed result to the
 * caller's handler. startWithCourses opens this screen with a course list carried as JSON in the
 * intent, along with the category, selected index and origin.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.HttpRequestUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {

    /**
     * 加载考试的科目数据，结果以 what=1824 发给 handler
     */
    public static void loadCourses(Context context, final Handler handler, String categoryIds) {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryIds);
        map.put("uid", App.getUser(context).getUid());
        map.put("sessionid", App.getUser(context).getSessionid());
        map.put("market", App.market);
        // The tag "SelectSubjectActivity" is attached to the request, so it can be cancelled by
        // that tag.
        HttpRequestUtil.request(context, "SelectSubjectActivity", App.baseUrl + "/exam/findCategoryCourse",
                "获取考试的科目", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Message msg = handler.obtainMessage(1824);
                        // The JSON body is parsed into HomeSelectCourse and carried as the message
                        // object; the receiver casts msg.obj back to that type.
                        msg.obj = new Gson().fromJson(response, HomeSelectCourse.class);
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error is only logged, and no message reaches the handler.
                        FileLogger.error("SelectSubjectActivity", "获取考试的科目失败 " + error);
                    }
                });
    }

    /**
     * 用给定的科目打开选择页
     */
    public static void startWithCourses(Context context, List<HomeSelectCourse.CourseListBean> courseList,
                                        String categoryId, int selectedIndex, int from) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // The list travels as a JSON string, so the receiving side must parse it back with Gson.
        intent.putExtra("courseList", new Gson().toJson(courseList));
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("selectedIndex", selectedIndex);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
