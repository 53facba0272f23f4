/*
 * Extends BaseResult with one typed data payload, read and replaced through its getter and setter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class AccountAbstractResult<Target> extends BaseResult {
    Target data;

    public Target getData() {
        return data;
    }

    public void setData(Target data) {
        this.data = data;
    }

}
