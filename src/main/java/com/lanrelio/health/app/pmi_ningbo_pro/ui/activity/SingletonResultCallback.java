/*
 * Stateless Rx callback shared through one static instance; call casts each emitted item to
 * BaseResult and passes it to the static sendNewsUpdate, so no activity reference is held.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class SingletonResultCallback
    implements Action1
{

    private static final SingletonResultCallback INSTANCE = new SingletonResultCallback();

    private SingletonResultCallback() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object result) {
        CustomYbtWebViewActivity.sendNewsUpdate(((BaseResult) result));
    }

}
