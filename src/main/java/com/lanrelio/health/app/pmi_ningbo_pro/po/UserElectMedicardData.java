/*
 * Wraps the electronic medical card query response; Gson reads the JSON key result into info.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

/**
 * 查询申领电子医保卡 响应信息
 */
public class UserElectMedicardData extends BaseResult {

	@SerializedName(value = "result")
	UserElectMedicardInfo info;

	public UserElectMedicardInfo getInfo() {
		return info;
	}

	public void setInfo(UserElectMedicardInfo info) {
		this.info = info;
	}

}
