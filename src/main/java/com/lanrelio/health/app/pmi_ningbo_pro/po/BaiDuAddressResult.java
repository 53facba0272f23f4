/*
 * Holds one address lookup result with coordinates, a formatted address, a business area,
 * structured address components and a numeric city code, each behind a plain getter and setter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

public class BaiDuAddressResult {

    /**
     * 坐标信息
     */
    BaiduLocation location;

    /**
     * 格式化地址信息
     */
    @SerializedName("formatted_address")
    String address;

    /**
     * 商圈
     */
    String business;

    /**
     * 地址信息
     */
    BaiduAddressComponent addressComponent;

    /**
     * 百度城市代码
     */
    int cityCode;

    /**
     * Gson fills this from the JSON key formatted_address, not from a key named address.
     */
    public String getAddress() {
        return address;
    }

    public BaiduAddressComponent getAddressComponent() {
        return addressComponent;
    }

    public String getBusiness() {
        return business;
    }

    /**
     * cityCode is a primitive int, so it reads 0 when the key is absent.
     */
    public int getCityCode() {
        return cityCode;
    }

    public BaiduLocation getLocation() {
        return location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressComponent(BaiduAddressComponent addressComponent) {
        this.addressComponent = addressComponent;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setLocation(BaiduLocation location) {
        this.location = location;
    }
}
