package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.c.a_2;

/**
 * Unlike DismissDialogAction, dismissal here is an instance method, so the activity is held
 * alongside the a_2 instance.
 */
final class PersonAdviseDismissDialogAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final PersonAdviseActivity activity;

  private final a_2 dialog;

  private PersonAdviseDismissDialogAction(PersonAdviseActivity activity, a_2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(PersonAdviseActivity activity, a_2 dialog) {
    return new PersonAdviseDismissDialogAction(activity, dialog);
  }

  @Override
  public void onBtnClick() {
    activity.dismissDialog(dialog);
  }
}
