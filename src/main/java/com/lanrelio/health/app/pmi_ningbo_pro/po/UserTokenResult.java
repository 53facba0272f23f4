package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

/**
 * 用户Token 响应信息
 */
public class UserTokenResult extends BaseResult {
	/**
	 * 结果数据
	 */
	@SerializedName(value = "data")
	public CheckTokenData data;
}
