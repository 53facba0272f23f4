/*
 * Pairs each address request kind with a code and an action string, read through getCode and
 * getAction. Constants that share a code differ only in action, and USER_DETAIL and ADDRESS_DETAIL
 * share both values.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.config;

public enum  EAddressType {

    /**
     * 增加地址
     */
    ADD("100999", "ADD"),
    /**
     * 删除地址
     */
    DELETE("100999", "DELETE"),
    /**
     * 获取地址列表
     */
    LIST("100999", "LIST"),
    /**
     * 更新地址信息
     */
    MODIFY("100999","MODIFY"),


    USER_DETAIL("100999",""),

    ADDRESS_DETAIL("100999",""),

    /**
     * 获取地址类型列表
     */
    COUNTY_TYPES("100019","");

    final String mCode;
    final String mAction;

    EAddressType(String code, String action)
    {
        mCode = code;
        mAction = action;
    }

    public String getAction()
    {
        return mAction;
    }

    public String getCode()
    {
        return mCode;
    }
}
