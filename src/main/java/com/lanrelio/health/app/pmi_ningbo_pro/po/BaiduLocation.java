package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Coordinates in a geocoder answer.
 */
public class BaiduLocation {
    public double lat;
    public double lng;
}
