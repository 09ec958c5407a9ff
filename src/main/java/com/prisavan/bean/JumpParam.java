/*
 * Immutable jump target whose page id and link address are copied from a banner at construction.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数
 */
public class JumpParam {

    private final String pageId;
    private final String url;

    public JumpParam(ViewPagerBanner banner) {
        this.pageId = banner.getPageId();
        this.url = banner.getLinkUrl();
    }

    public String getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }
}
