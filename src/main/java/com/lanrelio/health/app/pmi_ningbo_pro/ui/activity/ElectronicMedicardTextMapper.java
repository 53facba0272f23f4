/*
 * Stateless RxJava mapping step that turns each value into the result of the activity's static
 * formatIdCard. One shared instance serves every subscription.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ElectronicMedicardTextMapper implements rx.functions.Func1 {
    /**
     * The class holds no fields, so this single instance is built once at class load and reused.
     */
    private static final ElectronicMedicardTextMapper instance = new ElectronicMedicardTextMapper();

    private ElectronicMedicardTextMapper() {
    }

    public static rx.functions.Func1 create() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Expects a String; the result comes from formatIdCard.
        return ElectronicMedicardActivity.formatIdCard((String) obj);
    }
}
