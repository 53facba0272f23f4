package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.c.a_2;

/**
 * Holds only the a_2 instance. Dismissal goes through a static method, so no activity is kept.
 */
final class DismissDialogAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final a_2 dialog;

  private DismissDialogAction(a_2 dialog) {
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(a_2 dialog) {
    return new DismissDialogAction(dialog);
  }

  @Override
  public void onBtnClick() {
    NewRegisterActivity.dismissDialog(dialog);
  }
}
