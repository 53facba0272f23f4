/*
 * Login response: BaseResult plus one LoginData object, stored in data.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class LoginResult extends BaseResult {

    LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
