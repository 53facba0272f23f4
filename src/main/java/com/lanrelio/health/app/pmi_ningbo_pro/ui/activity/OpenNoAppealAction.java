package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.c.a_2;

/**
 * The button runs openLogin on the activity and hands it the a_2 instance captured at creation.
 */
final class OpenNoAppealAction implements com.flyco.dialog.listener.OnBtnClickL {
  private final NewRegisterActivity activity;

  private final a_2 dialog;

  private OpenNoAppealAction(NewRegisterActivity activity, a_2 dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static com.flyco.dialog.listener.OnBtnClickL create(NewRegisterActivity activity, a_2 dialog) {
    return new OpenNoAppealAction(activity, dialog);
  }

  @Override
  public void onBtnClick() {
    activity.openLogin(dialog);
  }
}
