/*
 * Error callback bound to NewRegisterActivity by create. The emitted object is cast to Throwable
 * before the call, so a non-Throwable value raises ClassCastException instead of reaching the
 * activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

/**
 * Routes registration failures to onRegisterError, not the general handleError.
 */
final class RegisterErrorAction implements rx.functions.Action1 {
  private final NewRegisterActivity activity;

  private RegisterErrorAction(NewRegisterActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewRegisterActivity activity) {
    return new RegisterErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.onRegisterError((Throwable) throwable);
  }
}
