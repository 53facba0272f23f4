/*
 * Forwards Baidu map marker clicks to onMarkerClicked on the NewNearByHospitalActivity given to
 * create. The boolean the activity returns goes back to the map unchanged, so both the handling
 * and the returned flag are decided by the activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

final class MarkerClickAction implements BaiduMap.OnMarkerClickListener {
  private final NewNearByHospitalActivity activity;

  private MarkerClickAction(NewNearByHospitalActivity activity) {
    this.activity = activity;
  }

  public static BaiduMap.OnMarkerClickListener create(NewNearByHospitalActivity activity) {
    return new MarkerClickAction(activity);
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    return activity.onMarkerClicked(marker);
  }
}
