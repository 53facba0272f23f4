/*
 * Delivers each RxJava item, cast to UserResult, to handleUserInfo of the
 * ServiceMenuManagerActivity captured by create; an item of another type throws ClassCastException
 * before reaching it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;

import rx.functions.Action1;

final class ServiceMenuUserResultAction implements Action1 {
    private final ServiceMenuManagerActivity activity;

    private ServiceMenuUserResultAction(ServiceMenuManagerActivity serviceMenuManagerActivity) {
        this.activity = serviceMenuManagerActivity;
    }

    public static Action1 create(ServiceMenuManagerActivity serviceMenuManagerActivity) {
        return new ServiceMenuUserResultAction(serviceMenuManagerActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.handleUserInfo((UserResult) result);
    }
}
