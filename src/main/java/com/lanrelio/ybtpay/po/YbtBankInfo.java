/*
 * Pairs a bank name with a firstLetter string; neither is derived from the other, so callers set
 * both.
 */
package com.lanrelio.ybtpay.po;

public class YbtBankInfo {
    private String bankName;
    private String firstLetter;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

}
