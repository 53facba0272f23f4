/*
 * Forwards each Boolean emitted to this Rx Action1 into onCameraPermissionResult on the
 * NewMyAccountActivity captured by create; any other value type fails the cast with
 * ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class CameraPermissionAction implements rx.functions.Action1 {
  private final NewMyAccountActivity activity;

  private CameraPermissionAction(NewMyAccountActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewMyAccountActivity activity) {
    return new CameraPermissionAction(activity);
  }

  @Override
  public void call(Object granted) {
    activity.onCameraPermissionResult((Boolean) granted);
  }
}
