package com.lanrelio.ybtpay.po;

/**
 * The outcome of a payment request, handed to IPayResponse: a result code, its message and optional
 * extra information.
 */
public class YbtPayResult {
    private String code;
    private String msg;
    private String info;

    public YbtPayResult(String code, String msg, String info) {
        this.code = code;
        this.msg = msg;
        this.info = info;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getInfo() {
        return info;
    }
}
