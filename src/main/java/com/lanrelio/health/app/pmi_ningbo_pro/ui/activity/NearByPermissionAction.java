/*
 * Casts each emitted value to Boolean and delivers it to onPermissionResult on the
 * NewNearByHospitalActivity given to create; a value of another type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByPermissionAction implements rx.functions.Action1 {
  private final NewNearByHospitalActivity activity;

  private NearByPermissionAction(NewNearByHospitalActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewNearByHospitalActivity activity) {
    return new NearByPermissionAction(activity);
  }

  @Override
  public void call(Object granted) {
    activity.onPermissionResult((Boolean) granted);
  }
}
