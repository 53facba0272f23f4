package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.widget.NormalDialog;

/**
 * Unlike DismissDialogAction, dismissal here is an instance method, so the activity is held
 * alongside the NormalDialog instance.
 */
final class PersonAdviseDismissDialogAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final PersonAdviseActivity activity;

  private final NormalDialog dialog;

  private PersonAdviseDismissDialogAction(PersonAdviseActivity activity, NormalDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(PersonAdviseActivity activity, NormalDialog dialog) {
    return new PersonAdviseDismissDialogAction(activity, dialog);
  }

  @Override
  public void onBtnClick() {
    activity.dismissDialog(dialog);
  }
}
