package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. A non-String item throws ClassCastException, while null
 * reaches maskMiddle as is.
 */
final class RealNameInfoStringFunc implements Func1 {
    private static final RealNameInfoStringFunc instance = new RealNameInfoStringFunc();

    private RealNameInfoStringFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object text) {
        return RealNameInfoActivity.maskMiddle((String) text);
    }
}
