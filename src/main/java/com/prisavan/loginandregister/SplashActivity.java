/*
 * Launch screen that requests the ad list for type "1" and then hands over to
 * AdvertisementOneActivity, whether the request succeeds or fails. On success the raw response
 * text is passed as the "banner" extra; on failure that extra is null.
 */
package com.prisavan.loginandregister;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.utils.HttpRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：获取开屏广告后打开广告页，失败时不带广告打开
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("market", App.market);
        map.put("uid", App.getUser(context).getUid());
        HttpRequestUtil.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "获取开屏广告", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        openAdPage(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        openAdPage(null);
                    }
                });
    }

    private void openAdPage(String banner) {
        Intent intent = new Intent(context, AdvertisementOneActivity.class);
        intent.putExtra("act", "main");
        intent.putExtra("banner", banner);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }
}
