/*
 * Sends failures to handleError on NewRegisterActivity; RegisterErrorAction and
 * RegisterTokenErrorAction use onRegisterError and onRegisterTokenError instead. The object is
 * cast to Throwable first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class RegisterHandleErrorAction implements rx.functions.Action1 {
  private final NewRegisterActivity activity;

  private RegisterHandleErrorAction(NewRegisterActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewRegisterActivity activity) {
    return new RegisterHandleErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleError((Throwable) throwable);
  }
}
