/*
 * A serializable record of one bank card: holder name, card number, bank name and a sign status,
 * each a string stored unchanged by its setter.
 */
package com.lanrelio.ybtpay.po;

import java.io.Serializable;

public class YbtBankCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String cardNo;
    private String bankName;
    /**
     * A free string; no set of allowed values is checked here.
     */
    private String signStatus;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

}
