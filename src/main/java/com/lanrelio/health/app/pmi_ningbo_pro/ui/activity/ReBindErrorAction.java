package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

/**
 * Forwards failures, unchanged, to onRebindError on the activity bound at creation.
 */
final class ReBindErrorAction implements rx.functions.Action1 {
  private final ReBindMobileActivity activity;

  private ReBindErrorAction(ReBindMobileActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(ReBindMobileActivity activity) {
    return new ReBindErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.onRebindError((Throwable) throwable);
  }
}
