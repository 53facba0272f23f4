package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.widget.NormalDialog;

/**
 * Holds only the NormalDialog instance. Dismissal goes through a static method, so no activity is kept.
 */
final class DismissDialogAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final NormalDialog dialog;

  private DismissDialogAction(NormalDialog dialog) {
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(NormalDialog dialog) {
    return new DismissDialogAction(dialog);
  }

  @Override
  public void onBtnClick() {
    NewRegisterActivity.dismissDialog(dialog);
  }
}
