package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class FinancialAccountRegistResult extends BaseResult {
    /**
     * RegistResult is package-private, so code outside this package cannot name the type getResult
     * returns.
     */
    RegistResult result;

    public RegistResult getResult() {
        return result;
    }

    public void setResult(RegistResult result) {
        this.result = result;
    }

    /** The customer code of the new account, or null when the result carries none. */
    public String getKhbm() {
        return result == null ? null : result.getKhbm();
    }

    class RegistResult {
        private String khbm;

        public String getKhbm() {
            return khbm;
        }

        public void setKhbm(String khbm) {
            this.khbm = khbm;
        }
    }
}
