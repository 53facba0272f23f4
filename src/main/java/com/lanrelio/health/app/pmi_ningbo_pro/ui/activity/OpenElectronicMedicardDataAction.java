/*
 * Success callback for OpenElectronicMedicardActivity: each emitted object is cast to
 * UserElectMedicardData and passed to handleOpenResult. The cast throws ClassCastException if the
 * observable emits another type, so the source must emit that type.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardData;

final class OpenElectronicMedicardDataAction implements rx.functions.Action1 {
  private final OpenElectronicMedicardActivity activity;

  private OpenElectronicMedicardDataAction(OpenElectronicMedicardActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(OpenElectronicMedicardActivity activity) {
    return new OpenElectronicMedicardDataAction(activity);
  }

  @Override
  public void call(Object data) {
    activity.handleOpenResult((UserElectMedicardData) data);
  }
}
