/*
 * Stateless Rx Func1 shared through one static instance: each Long value is mapped through
 * NewRegisterActivity.toRemainingSeconds, and that method's return value is emitted unchanged.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class RemainingSecondsMapper implements rx.functions.Func1 {
  private static final RemainingSecondsMapper INSTANCE = new RemainingSecondsMapper();

  private RemainingSecondsMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object value) {
    return NewRegisterActivity.toRemainingSeconds((Long) value);
  }
}
