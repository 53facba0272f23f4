/*
 * Unread-message response that carries the count as a String, which must be parsed before any
 * numeric use.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class NewsInfoUnReadData extends BaseResult {
    String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
