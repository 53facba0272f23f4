package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

/**
 * Routes token failures to their own handler, separate from handleError and onRegisterError.
 */
final class RegisterTokenErrorAction implements rx.functions.Action1 {
  private final NewRegisterActivity activity;

  private RegisterTokenErrorAction(NewRegisterActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewRegisterActivity activity) {
    return new RegisterTokenErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.onRegisterTokenError((Throwable) throwable);
  }
}
