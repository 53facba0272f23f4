/*
 * Casts each emitted object to UserTokenResult and passes it to onRegisterTokenResult on
 * NewRegisterActivity; a BaseResult or any other type here throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserTokenResult;

final class RegisterTokenResultAction implements rx.functions.Action1 {
  private final NewRegisterActivity activity;

  private RegisterTokenResultAction(NewRegisterActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewRegisterActivity activity) {
    return new RegisterTokenResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.onRegisterTokenResult((UserTokenResult) result);
  }
}
