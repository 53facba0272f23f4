/*
 * Response wrapper that adds a single FinancialAccount, stored in result, to the common BaseResult
 * fields.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class FinancialAccountData extends BaseResult {
    FinancialAccount result;

    public FinancialAccount getResult() {
        return result;
    }

    public void setResult(FinancialAccount result) {
        this.result = result;
    }
}
