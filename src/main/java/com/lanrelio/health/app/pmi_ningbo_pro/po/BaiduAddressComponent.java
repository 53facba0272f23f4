package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Address parts in a reverse geocoder answer.
 */
public class BaiduAddressComponent {
    public String province;
    public String city;
    public String district;
    public String street;
}
