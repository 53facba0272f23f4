/*
 * BaseResult subclass carrying an H5UserInfoCallBack, which can only be set through its setter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class H5CallBackData extends BaseResult {
    H5UserInfoCallBack userInfo;

    public void setUserInfo(H5UserInfoCallBack userInfo) {
        this.userInfo = userInfo;
    }
}
