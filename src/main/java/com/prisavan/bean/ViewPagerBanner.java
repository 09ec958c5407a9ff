/*
 * Immutable banner entry holding a link address and a page id, which JumpParam copies.
 */
package com.prisavan.bean;

/**
 * 轮播图数据
 */
public class ViewPagerBanner {

    private final String linkUrl;
    private final String pageId;

    public ViewPagerBanner(String linkUrl, String pageId) {
        this.linkUrl = linkUrl;
        this.pageId = pageId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPageId() {
        return pageId;
    }
}
