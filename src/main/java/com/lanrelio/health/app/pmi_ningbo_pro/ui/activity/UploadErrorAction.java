/*
 * Casts each emitted object to Throwable and hands it to onUploadError on the NewMyAccountActivity
 * given to create; other emitted types throw ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class UploadErrorAction implements rx.functions.Action1 {
  private final NewMyAccountActivity activity;

  private UploadErrorAction(NewMyAccountActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewMyAccountActivity activity) {
    return new UploadErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.onUploadError((Throwable) throwable);
  }
}
