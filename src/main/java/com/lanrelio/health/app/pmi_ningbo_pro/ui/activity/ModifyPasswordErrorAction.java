/*
 * Adapts an Rx error callback to ModifyPasswordActivity: each value given to call is cast to
 * Throwable and passed to handleModifyError on the activity captured by create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ModifyPasswordErrorAction implements rx.functions.Action1 {
    private final ModifyPasswordActivity owner;

    private ModifyPasswordErrorAction(ModifyPasswordActivity activity) {
        this.owner = activity;
    }

    public static rx.functions.Action1 create(ModifyPasswordActivity activity) {
        return new ModifyPasswordErrorAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.owner.handleModifyError((Throwable) obj);
    }
}
