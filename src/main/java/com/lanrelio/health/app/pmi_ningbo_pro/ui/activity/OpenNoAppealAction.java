package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.widget.NormalDialog;

/**
 * The button runs openNoAppeal on the activity and hands it the NormalDialog instance captured at creation.
 */
final class OpenNoAppealAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final NewRegisterActivity activity;

  private final NormalDialog dialog;

  private OpenNoAppealAction(NewRegisterActivity activity, NormalDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(NewRegisterActivity activity, NormalDialog dialog) {
    return new OpenNoAppealAction(activity, dialog);
  }

  @Override
  public void onBtnClick() {
    activity.openNoAppeal(dialog);
  }
}
