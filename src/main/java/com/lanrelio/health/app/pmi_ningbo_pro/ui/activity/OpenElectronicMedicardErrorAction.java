/*
 * Casts each emitted object to Throwable and forwards it to handleError on the
 * OpenElectronicMedicardActivity. That activity is held in a final field, which keeps it reachable
 * for as long as this action is referenced.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class OpenElectronicMedicardErrorAction implements rx.functions.Action1 {
  private final OpenElectronicMedicardActivity activity;

  private OpenElectronicMedicardErrorAction(OpenElectronicMedicardActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(OpenElectronicMedicardActivity activity) {
    return new OpenElectronicMedicardErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleError((Throwable) throwable);
  }
}
