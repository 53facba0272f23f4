/*
 * Casts each emitted object to Throwable and passes it to handleUploadError, keeping upload
 * failures apart from the handleSubmitError path on the same PersonAdviseActivity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class PersonAdviseUploadErrorAction implements rx.functions.Action1 {
  private final PersonAdviseActivity activity;

  private PersonAdviseUploadErrorAction(PersonAdviseActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PersonAdviseActivity activity) {
    return new PersonAdviseUploadErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleUploadError((Throwable) throwable);
  }
}
