/*
 * Same shape as AlbumPermissionAction but bound to PersonAdviseActivity: each emitted value is
 * cast to Boolean and passed to that activity's onAlbumPermissionResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class PersonAdviseAlbumPermissionAction implements rx.functions.Action1 {
  private final PersonAdviseActivity activity;

  private PersonAdviseAlbumPermissionAction(PersonAdviseActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(PersonAdviseActivity activity) {
    return new PersonAdviseAlbumPermissionAction(activity);
  }

  @Override
  public void call(Object granted) {
    activity.onAlbumPermissionResult((Boolean) granted);
  }
}
