package com.lanrelio.health.app.pmi_ningbo_pro.util;

/**
 * 主界面的标签页。
 */
public enum ETab {
    HOME("首页"),
    DISCOVERY("发现"),
    MEDICAL_H5("医保"),
    MEDICAL_NORMAL("医保"),
    MINE("我的");

    private final String title;

    ETab(String title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
