/*
 * Holds the real-name verification response that Gson fills. The JSON key verificationApplyStatus
 * maps onto the private status field, and accessors add fallbacks.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

/**
 * 用户实名认证 响应信息
 */
public class UserBean {
	
	@SerializedName(value = "verificationApplyStatus")
	private String status; // 验证申请状态
	
	public String idCard;//身份证号
	
	public String isRealname;
	
	public String isPaypwd;
	
	public String isOpenpay;
	
	public String realName;
	
	public String medicareNo;
	
	public String isMatching;
	
	public String denyReason;//申请被拒绝的原因
	/**
	 * 就医人员状态
	 */
	public String jbryStatus;
	
	/**
	 * 获取验证申请状态
	 * @return 状态为空时返回"-1"
	 */
	public String getStatus() {
		// A null or empty status yields the sentinel "-1", so this getter never returns null.
		if (status != null && !status.isEmpty())
			return status;
		else
			return "-1";
	}
	
	/**
	 * 是否已实名认证
	 */
	public boolean getIsRealname(){
		// Only the exact string "1" counts as verified; null, empty or any other value gives
		// false.
		if (isRealname != null && !isRealname.isEmpty() && isRealname.equals("1")) {
			return true;
		}
		return false;
	}
	
}
