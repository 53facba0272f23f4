/*
 * Hands each RxJava error item, cast to Throwable, to handleError of the
 * ServiceMenuManagerActivity captured by create; a non-Throwable item throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class ServiceMenuErrorAction implements Action1 {
    private final ServiceMenuManagerActivity activity;

    private ServiceMenuErrorAction(ServiceMenuManagerActivity serviceMenuManagerActivity) {
        this.activity = serviceMenuManagerActivity;
    }

    public static Action1 create(ServiceMenuManagerActivity serviceMenuManagerActivity) {
        return new ServiceMenuErrorAction(serviceMenuManagerActivity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.handleError((Throwable) throwable);
    }
}
