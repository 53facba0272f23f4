package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息 响应信息; the account converter keeps the payload under "data".
 */
public class UserResult extends BaseResult {

    @SerializedName("data")
    private UserBean userBean;

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
