/*
 * Delivers each emitted object, cast to BaseResult, to showResult on the PersonAdviseActivity
 * captured by create; PersonAdviseResultDialogAction routes the same type to showResultDialog
 * instead.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class PersonAdviseShowResultAction implements rx.functions.Action1 {
  private final PersonAdviseActivity activity;

  private PersonAdviseShowResultAction(PersonAdviseActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PersonAdviseActivity activity) {
    return new PersonAdviseShowResultAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.showResult((BaseResult) result);
  }
}
