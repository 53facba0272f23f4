/*
 * Lets a BaiduMap report marker taps to NearByAgencyActivity. onMarkerClick returns the activity's
 * own onMarkerClick result, so the activity decides which boolean the map receives for each click.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

final class NearByAgencyMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    private final NearByAgencyActivity activity;

    private NearByAgencyMarkerClickListener(NearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static BaiduMap.OnMarkerClickListener create(NearByAgencyActivity activity) {
        return new NearByAgencyMarkerClickListener(activity);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return this.activity.onMarkerClick(marker);
    }
}
