/*
 * Wraps a ModifyPasswordActivity as an Rx Action1, so a subscription can deliver its BaseResult
 * values straight to that activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

/**
 * Routes each value to ModifyPasswordActivity.handleModifyResult along with the owner captured
 * at creation.
 */
final class ModifyPasswordResultAction implements rx.functions.Action1 {
    private final ModifyPasswordActivity owner;

    private ModifyPasswordResultAction(ModifyPasswordActivity activity) {
        this.owner = activity;
    }

    public static rx.functions.Action1 create(ModifyPasswordActivity activity) {
        return new ModifyPasswordResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a BaseResult fails here with ClassCastException before it reaches
        // the activity, while null passes the cast unchanged.
        this.owner.handleModifyResult((BaseResult) obj);
    }
}
