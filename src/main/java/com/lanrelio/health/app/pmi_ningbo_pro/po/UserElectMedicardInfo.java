/*
 * Serializable holder for the claimed electronic medical card: holder identity, card number, area,
 * electron id, financial account and issuing bank, with a getter and setter for each field.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.io.Serializable;

public class UserElectMedicardInfo implements Serializable {

	/**
	 * The fields are public, so direct access and the accessors below read and write the same
	 * value. None of them checks for null, so unset fields stay null.
	 */
	public String idCard;// "身份证号",
	public String name;// "姓名",
	public String medicareNo;// "医保卡号",
	public String area;// "地区",
	public String electronId;
	public String financialAccount;
	public String bank;// "发卡行"

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMedicareNo() {
		return medicareNo;
	}

	public void setMedicareNo(String medicareNo) {
		this.medicareNo = medicareNo;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getElectronId() {
		return electronId;
	}

	public void setElectronId(String electronId) {
		this.electronId = electronId;
	}

	public String getFinancialAccount() {
		return financialAccount;
	}

	public void setFinancialAccount(String financialAccount) {
		this.financialAccount = financialAccount;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}
}
