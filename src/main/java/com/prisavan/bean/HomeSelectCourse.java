/*
 * Data for the chosen exam: its category id, home template id, a unit display flag, the list of
 * courses and the navigation bar tabs. Only the template, the unit flag and the tab list can be
 * changed after creation.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 首页选择的考试：科目列表、首页模板和导航栏
 */
public class HomeSelectCourse {

    private String categoryId;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public String getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * Treats a null list and an empty list the same, so callers need only one check.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    public static class CourseListBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
