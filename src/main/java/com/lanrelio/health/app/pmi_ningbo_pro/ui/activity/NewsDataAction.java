/*
 * Success callback that casts each emitted object to NewsInfoData and passes it to handleNewsData
 * on the NewsInfoActivity bound by create; any other type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoData;

final class NewsDataAction implements rx.functions.Action1 {
  private final NewsInfoActivity activity;

  private NewsDataAction(NewsInfoActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(NewsInfoActivity activity) {
    return new NewsDataAction(activity);
  }

  @Override
  public void call(Object data) {
    activity.handleNewsData((NewsInfoData) data);
  }
}
