/*
 * Bean for one financial account record: customer code, social security card, social security
 * number, phone, name, ID number and ID type, plus the szmm value. Each getter and setter stores
 * or returns its String unchanged, with no checks.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added here must also be serializable; all eight current
 * fields are Strings.
 */
public class FinancialAccount implements Serializable{
    private String khbm;//客户编码
    private String sbk;//社保卡
    private String shbzh;//社会保障号
    private String sj;//手机
    private String szmm;
    private String xm;//姓名
    private String zjhm;//证件号码
    private String zjlx;//证件类型

    public String getKhbm() {
        return khbm;
    }

    public void setKhbm(String khbm) {
        this.khbm = khbm;
    }

    public String getSbk() {
        return sbk;
    }

    public void setSbk(String sbk) {
        this.sbk = sbk;
    }

    public String getShbzh() {
        return shbzh;
    }

    public void setShbzh(String shbzh) {
        this.shbzh = shbzh;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getSzmm() {
        return szmm;
    }

    public void setSzmm(String szmm) {
        this.szmm = szmm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getZjlx() {
        return zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }
}
