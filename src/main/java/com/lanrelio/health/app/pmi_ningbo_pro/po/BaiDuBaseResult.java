/*
 * Generic wrapper that pairs a status string with a typed result payload.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * 百度地理转换API共同字段
 */
public class BaiDuBaseResult<T> {

    /**
     * status为"OK"表示成功，其它为失败
     */
    String status;

    /**
     * 解析结果
     */
    T result;

    public T getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Success needs a non-null status equal to OK ignoring case, so ok or Ok also pass and null
     * fails.
     */
    public boolean isSuccess() {

        return status != null && !status.isEmpty() && status.equalsIgnoreCase("OK");
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
