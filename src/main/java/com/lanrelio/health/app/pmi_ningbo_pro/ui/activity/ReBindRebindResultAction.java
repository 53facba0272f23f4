package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

/**
 * Delivers the rebind response to onRebindResult; emissions that are not BaseResult throw
 * ClassCastException.
 */
final class ReBindRebindResultAction implements rx.functions.Action1 {
  private final ReBindMobileActivity activity;

  private ReBindRebindResultAction(ReBindMobileActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(ReBindMobileActivity activity) {
    return new ReBindRebindResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.onRebindResult((BaseResult) result);
  }
}
