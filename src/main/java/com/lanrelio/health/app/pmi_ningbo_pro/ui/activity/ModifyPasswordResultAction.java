package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

/**
 * Routes each value to ModifyPasswordActivity$3.handleModifyResult along with the owner captured
 * at creation.
 */
final class ModifyPasswordResultAction implements rx.b.b {
    private final ModifyPasswordActivity$3 owner;

    private ModifyPasswordResultAction(ModifyPasswordActivity$3 activity) {
        this.owner = activity;
    }

    public static rx.b.b create(ModifyPasswordActivity$3 activity) {
        return new ModifyPasswordResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        // Anything other than a BaseResult fails this cast with ClassCastException.
        ModifyPasswordActivity$3.handleModifyResult(this.owner, (BaseResult) obj);
    }
}
