package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ModifyPasswordErrorAction implements rx.b.b {
    private final ModifyPasswordActivity$3 owner;

    private ModifyPasswordErrorAction(ModifyPasswordActivity$3 activity) {
        this.owner = activity;
    }

    public static rx.b.b create(ModifyPasswordActivity$3 activity) {
        return new ModifyPasswordErrorAction(activity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails this cast with ClassCastException before
        // handleModifyError runs.
        ModifyPasswordActivity$3.handleModifyError(this.owner, (Throwable) obj);
    }
}
