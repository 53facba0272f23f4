/*
 * Wraps MineFragment2.onRequestError as an RxJava Action1 by casting each emitted object to
 * Throwable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import rx.functions.Action1;

final class ErrorAction implements Action1 {
  private final MineFragment2 owner;

  private ErrorAction(MineFragment2 owner) {
    this.owner = owner;
  }

  public static Action1 create(MineFragment2 owner) {
    return new ErrorAction(owner);
  }

  @Override
  public void call(Object o) {
    owner.onRequestError((java.lang.Throwable) o);
  }
}
