package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.io.Serializable;

/**
 * Common envelope of every response: a status code and a message. Code "200" means success.
 */
public class BaseResult implements Serializable {

    String code;
    String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
