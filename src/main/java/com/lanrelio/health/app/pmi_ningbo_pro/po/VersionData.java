/*
 * Version update response wrapper; Gson reads the JSON key data into the private VersionBeen
 * field.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新 响应信息
 */
public class VersionData extends BaseResult {

	@SerializedName(value ="data")
	private
	VersionBeen data;

	public VersionBeen getData() {
		return data;
	}

	public void setData(VersionBeen data) {
		this.data = data;
	}

}
