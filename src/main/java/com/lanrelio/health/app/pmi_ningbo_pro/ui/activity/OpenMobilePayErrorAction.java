/*
 * Error callback that casts the emitted object to Throwable and hands it to handleError on the
 * OpenMobilePayActivity passed to create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class OpenMobilePayErrorAction implements rx.functions.Action1 {
  private final OpenMobilePayActivity activity;

  private OpenMobilePayErrorAction(OpenMobilePayActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(OpenMobilePayActivity activity) {
    return new OpenMobilePayErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleError((Throwable) throwable);
  }
}
