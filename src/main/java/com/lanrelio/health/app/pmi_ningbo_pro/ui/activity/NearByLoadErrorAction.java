/*
 * Error callback for an Rx subscription: it casts the emitted object to Throwable and passes it to
 * handleLoadError on the NewNearByHospitalActivity captured at creation.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByLoadErrorAction implements rx.functions.Action1 {
  private final NewNearByHospitalActivity activity;

  private NearByLoadErrorAction(NewNearByHospitalActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewNearByHospitalActivity activity) {
    return new NearByLoadErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleLoadError((Throwable) throwable);
  }
}
