/*
 * Casts each emitted object to BaseResult and passes it to showResultDialog on
 * PersonAdviseActivity. PersonAdviseShowResultAction sends the same type to showResult instead, so
 * pick the action by the handler needed.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class PersonAdviseResultDialogAction implements rx.functions.Action1 {
  private final PersonAdviseActivity activity;

  private PersonAdviseResultDialogAction(PersonAdviseActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PersonAdviseActivity activity) {
    return new PersonAdviseResultDialogAction(activity);
  }

  @Override
  public void call(Object result) {
    activity.showResultDialog((BaseResult) result);
  }
}
