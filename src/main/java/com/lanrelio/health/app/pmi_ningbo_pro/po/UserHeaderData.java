/*
 * Extends BaseResult with a UserHeaderBean that Gson fills from the JSON key data, because
 * SerializedName renames the headerBean field.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

public class UserHeaderData extends BaseResult {

    /**
     * 头像数据
     */
    @SerializedName("data")
    private UserHeaderBean headerBean;

    public UserHeaderBean getHeaderBean() {
        return headerBean;
    }

    public void setHeaderBean(UserHeaderBean headerBean) {
        this.headerBean = headerBean;
    }
}
