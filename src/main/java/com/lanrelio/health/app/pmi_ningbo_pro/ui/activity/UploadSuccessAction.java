/*
 * Success callback for NewMyAccountActivity that carries extra state: the photoPath fixed at
 * creation is passed to onUploadResult together with each emitted result, cast to UserPhotoResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserPhotoResult;

final class UploadSuccessAction implements rx.functions.Action1 {
  private final NewMyAccountActivity activity;

  /**
   * Fixed per instance, so a different path needs a new action from create.
   */
  private final String photoPath;

  private UploadSuccessAction(NewMyAccountActivity activity, String photoPath) {
    this.activity = activity;
    this.photoPath = photoPath;
  }

  public static rx.functions.Action1 create(NewMyAccountActivity activity, String photoPath) {
    return new UploadSuccessAction(activity, photoPath);
  }

  @Override
  public void call(Object result) {
    activity.onUploadResult(photoPath, (UserPhotoResult) result);
  }
}
