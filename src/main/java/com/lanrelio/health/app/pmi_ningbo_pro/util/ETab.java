package com.lanrelio.health.app.pmi_ningbo_pro.util;

/**
 * 主界面的标签页; each tab carries the title its page gives itself (就诊, 公共, 我的; the home page shows none).
 */
public enum ETab {
    HOME("首页"),
    DISCOVERY("公共"),
    MEDICAL_H5("就诊"),
    MEDICAL_NORMAL("就诊"),
    MINE("我的");

    private final String title;

    ETab(String title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
