/*
 * Result callback that casts each emitted object to BaseResult and passes it to handleOpenResult
 * on OpenMobilePayActivity; emitting another type throws ClassCastException inside call.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class OpenMobilePayResultAction implements rx.functions.Action1 {
  private final OpenMobilePayActivity activity;

  private OpenMobilePayResultAction(OpenMobilePayActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(OpenMobilePayActivity activity) {
    return new OpenMobilePayResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.handleOpenResult((BaseResult) result);
  }
}
