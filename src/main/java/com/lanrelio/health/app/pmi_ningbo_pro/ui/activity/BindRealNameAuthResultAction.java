/*
 * Bridges an Rx subscription to BindRealNameAuthActivity: each emitted object is cast to
 * BaseResult and handed to handleAuthResult, so the observable must emit BaseResult or a
 * ClassCastException is thrown.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class BindRealNameAuthResultAction implements rx.functions.Action1 {
  private final BindRealNameAuthActivity activity;

  private BindRealNameAuthResultAction(BindRealNameAuthActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(BindRealNameAuthActivity activity) {
    return new BindRealNameAuthResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.handleAuthResult((BaseResult) result);
  }
}
