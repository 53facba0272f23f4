package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;

/**
 * Hands each NearByHospitalData emission to the activity; emissions of any other type fail the
 * cast.
 */
final class NewNearByHospitalDataAction implements rx.functions.Action1 {
  private final NewNearByHospitalActivity activity;

  private NewNearByHospitalDataAction(NewNearByHospitalActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewNearByHospitalActivity activity) {
    return new NewNearByHospitalDataAction(activity);
  }

  @Override
  public void call(Object data) {
    activity.handleHospitalData((NearByHospitalData) data);
  }
}
