/*
 * Adapts AdapterView item clicks to NewsInfoActivity. All four callback arguments (parent, view,
 * position and id) pass unchanged to onNewsItemClick, so any use of the position or id happens in
 * the activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class NewsItemClickAction implements AdapterView.OnItemClickListener {
  private final NewsInfoActivity activity;

  private NewsItemClickAction(NewsInfoActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(NewsInfoActivity activity) {
    return new NewsItemClickAction(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onNewsItemClick(parent, view, position, id);
  }
}
