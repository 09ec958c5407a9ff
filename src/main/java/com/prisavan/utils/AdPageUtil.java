/*
 * Maps a page type string to a page name.
 */
package com.prisavan.utils;

public class AdPageUtil {

    //广告页面类型 "1"~"19" 对应的页面名称，与 MainActivity.tabRefreshFlags 的键一致
    private static final String[] PAGE_NAMES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题",
            "高频题库", "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};

    public static String getPageName(String pageType) {
        try {
            // Types are 1-based, so "3" gives index 2, the third name. An out-of-range value gives
            // an empty string, and a null or non-numeric value makes parseInt throw, which also
            // gives an empty string.
            int index = Integer.parseInt(pageType) - 1;
            return index >= 0 && index < PAGE_NAMES.length ? PAGE_NAMES[index] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
