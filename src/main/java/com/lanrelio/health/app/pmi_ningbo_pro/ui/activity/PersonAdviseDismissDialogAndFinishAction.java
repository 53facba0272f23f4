package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.c.a_2;

/**
 * Calls dismissDialogAndfinish with the a_2 instance. PersonAdviseDismissDialogAction calls
 * dismissDialog instead, so pick the one the button needs.
 */
final class PersonAdviseDismissDialogAndFinishAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final PersonAdviseActivity activity;

  private final a_2 dialog;

  private PersonAdviseDismissDialogAndFinishAction(PersonAdviseActivity activity, a_2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(PersonAdviseActivity activity, a_2 dialog) {
    return new PersonAdviseDismissDialogAndFinishAction(activity, dialog);
  }

  @Override
  public void onBtnClick() {
    activity.dismissDialogAndfinish(dialog);
  }
}
