/*
 * Holds a list of ads, each with an id, an image address, a link and a target page id, all exposed
 * only through getters.
 */
package com.prisavan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表
 */
public class ADMData {

    /**
     * Starts as an empty list rather than null.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String img;//广告图地址
        private String url;//广告链接
        private String pageId;//跳转的页面

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
