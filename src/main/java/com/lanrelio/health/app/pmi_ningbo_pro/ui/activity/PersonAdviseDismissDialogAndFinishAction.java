package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.widget.NormalDialog;

/**
 * Calls dismissDialogAndfinish with the NormalDialog instance. PersonAdviseDismissDialogAction calls
 * dismissDialog instead, so pick the one the button needs.
 */
final class PersonAdviseDismissDialogAndFinishAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final PersonAdviseActivity activity;

  private final NormalDialog dialog;

  private PersonAdviseDismissDialogAndFinishAction(PersonAdviseActivity activity, NormalDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(PersonAdviseActivity activity, NormalDialog dialog) {
    return new PersonAdviseDismissDialogAndFinishAction(activity, dialog);
  }

  @Override
  public void onBtnClick() {
    activity.dismissDialogAndfinish(dialog);
  }
}
