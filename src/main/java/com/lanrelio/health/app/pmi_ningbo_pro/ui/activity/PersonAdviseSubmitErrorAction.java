/*
 * Routes failures to handleSubmitError on PersonAdviseActivity, separate from the
 * handleUploadError used by PersonAdviseUploadErrorAction; the emitted object is cast to Throwable
 * first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class PersonAdviseSubmitErrorAction implements rx.functions.Action1 {
  private final PersonAdviseActivity activity;

  private PersonAdviseSubmitErrorAction(PersonAdviseActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PersonAdviseActivity activity) {
    return new PersonAdviseSubmitErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleSubmitError((Throwable) throwable);
  }
}
