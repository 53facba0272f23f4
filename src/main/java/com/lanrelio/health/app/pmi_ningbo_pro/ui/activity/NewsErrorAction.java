/*
 * Casts each emitted object to Throwable and passes it to handleError on the NewsInfoActivity
 * captured by create, which returns a fresh instance on every call.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NewsErrorAction implements rx.functions.Action1 {
  private final NewsInfoActivity activity;

  private NewsErrorAction(NewsInfoActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewsInfoActivity activity) {
    return new NewsErrorAction(activity);
  }

  @Override
  public void call(Object throwable) {
    activity.handleError((Throwable) throwable);
  }
}
