/*
 * Success callback for NewRegisterActivity: each emitted object is cast to BaseResult and handed
 * to onRegisterResult. SmsCodeResultAction takes the same type but calls onSmsCodeResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class RegisterResultAction implements rx.functions.Action1 {
  private final NewRegisterActivity activity;

  private RegisterResultAction(NewRegisterActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewRegisterActivity activity) {
    return new RegisterResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.onRegisterResult((BaseResult) result);
  }
}
