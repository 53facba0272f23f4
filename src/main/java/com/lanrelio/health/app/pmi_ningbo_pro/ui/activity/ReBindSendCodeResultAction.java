/*
 * Casts each emitted object to BaseResult and passes it to onSendCodeResult on
 * ReBindMobileActivity. ReBindRebindResultAction sends the same type to onRebindResult, so choose
 * the action by which handler should receive the result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class ReBindSendCodeResultAction implements rx.functions.Action1 {
  private final ReBindMobileActivity activity;

  private ReBindSendCodeResultAction(ReBindMobileActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(ReBindMobileActivity activity) {
    return new ReBindSendCodeResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.onSendCodeResult((BaseResult) result);
  }
}
