/*
 * Holds one location lookup result with coordinates, a confidence score, a level string and a
 * precise flag, each behind a plain getter and setter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class BaiDuLocationResult {

    /**
     * 经纬度坐标
     */
    BaiduLocation location;

    /**
     * 置信度，描述地址解析的结果精度。值范围为0~100
     */
    int confidence;

    /**
     * 描述地址理解程度，分为门址和兴趣点两类
     */
    String level;

    /**
     * 是否精确查找
     */
    int precise;

    /**
     * confidence and precise are primitive ints, so a response missing either key leaves them at 0
     * rather than null.
     */
    public int getConfidence() {
        return confidence;
    }

    public String getLevel() {
        return level;
    }

    public BaiduLocation getLocation() {
        return location;
    }

    public int getPrecise() {
        return precise;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(BaiduLocation location) {
        this.location = location;
    }

    public void setPrecise(int precise) {
        this.precise = precise;
    }
}
