/*
 * Bound to PersonAdviseActivity rather than NewMyAccountActivity, this action casts each emitted
 * value to Boolean and delivers it to onCameraPermissionResult; other types throw
 * ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class PersonAdviseCameraPermissionAction implements rx.functions.Action1 {
  private final PersonAdviseActivity activity;

  private PersonAdviseCameraPermissionAction(PersonAdviseActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PersonAdviseActivity activity) {
    return new PersonAdviseCameraPermissionAction(activity);
  }

  @Override
  public void call(Object granted) {
    activity.onCameraPermissionResult((Boolean) granted);
  }
}
