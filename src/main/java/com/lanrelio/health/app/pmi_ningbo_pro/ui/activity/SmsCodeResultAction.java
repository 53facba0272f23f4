/*
 * Casts each emitted object to BaseResult and passes it to onSmsCodeResult on the
 * NewRegisterActivity captured by create, separate from the onRegisterResult used by
 * RegisterResultAction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class SmsCodeResultAction implements rx.functions.Action1 {
  private final NewRegisterActivity activity;

  private SmsCodeResultAction(NewRegisterActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewRegisterActivity activity) {
    return new SmsCodeResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.onSmsCodeResult((BaseResult) result);
  }
}
