/*
 * Order data for one payment, held as twelve string fields with plain getters and setters. It
 * carries the app credentials (appId, appSecret, merchantNo) alongside the order's identifiers,
 * amounts and descriptive texts. Setters store values as given with no validation, and amounts
 * stay strings with no numeric handling. No field is transient, so Java serialization writes every
 * field, appSecret included.
 */
package com.lanrelio.ybtpay.po;

import java.io.Serializable;

public class YbtOrderInfo implements Serializable {
    /**
     * Pinned at 1L so that older serialized forms stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String appId;
    private String appSecret;
    private String merchantNo;
    /**
     * A single string; this class never parses or splits its contents.
     */
    private String fundList;
    private String orderId;
    private String orderNoTy;
    /**
     * orderPayMoney, zfMoney and ybMoney are plain text; any arithmetic between them is left to
     * callers.
     */
    private String orderPayMoney;
    private String zfMoney;
    private String ybMoney;
    private String goodsName;
    private String goodsDesc;
    private String orderDesc;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getFundList() {
        return fundList;
    }

    public void setFundList(String fundList) {
        this.fundList = fundList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNoTy() {
        return orderNoTy;
    }

    public void setOrderNoTy(String orderNoTy) {
        this.orderNoTy = orderNoTy;
    }

    public String getOrderPayMoney() {
        return orderPayMoney;
    }

    public void setOrderPayMoney(String orderPayMoney) {
        this.orderPayMoney = orderPayMoney;
    }

    public String getZfMoney() {
        return zfMoney;
    }

    public void setZfMoney(String zfMoney) {
        this.zfMoney = zfMoney;
    }

    public String getYbMoney() {
        return ybMoney;
    }

    public void setYbMoney(String ybMoney) {
        this.ybMoney = ybMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

}
