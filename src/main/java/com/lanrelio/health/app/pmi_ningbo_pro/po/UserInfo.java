/*
 * Keeps the logged-in user's session data in one process-wide instance reached through
 * getUserInfos: token, identity, real-name and payment flags, card numbers and a face recognition
 * attempt counter. Callers copy values in from server responses with setters and read them back
 * elsewhere. clearUserInfo blanks only the user id, real-name flag, token and user name.
 * submitFaceRecognitionCount raises the counter and cleanFaceRecognitionCount resets it, while
 * getFaceRecognitionCounts reports whether fewer than two attempts were made.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * Starts as "" rather than null, so getToken returns "" before any login; userName and
	 * userRealName follow the same rule.
	 */
	private String token = "";// token
	private String userId;
	private String userName = "";
	private String isRealname;
	private String userRealName = "";// 用户真实姓名
	private String isPaypwd;// 是否设置支付密码
	private String medicareNo;// 用户医保卡号
	private String medicareAccount;
	private String personID;
	private String financialAccount;
	private String userPhoto;
	private String isOpenpay;// 是否开通了代扣
	/**
	 * Only the counter methods and its setter change it; clearUserInfo leaves it as it is.
	 */
	private int faceRecognitionCount = 0;// 人脸认证次数
	private String ryxslb;// 人员险种类别
	private String isMatching;
	private String denyReason;// 审核失败原因
	private String channelId;
	private String realNameStatus;

	/**
	 * 就医人员状态
	 */
	public String jbryStatus;

	public String getJbryStatus() {
		return jbryStatus;
	}

	public void setJbryStatus(String jbryStatus) {
		this.jbryStatus = jbryStatus;
	}

	public boolean isRealNameStatus() {
		// The compare ignores case, and null or any value other than "1" gives false. It reads
		// realNameStatus, a field separate from the isRealname flag that isRealName checks.
		return realNameStatus != null && realNameStatus.equalsIgnoreCase("1");
	}

	public String getRealNameStatus() {
		return realNameStatus;
	}

	public void setRealNameStatus(String realNameStatus) {
		this.realNameStatus = realNameStatus;
	}

	public void cleanFaceRecognitionCount() {
		faceRecognitionCount = 0;
	}

	public void submitFaceRecognitionCount() {
		faceRecognitionCount++;
	}

	/**
	 * 人脸认证次数少于2次时返回true
	 */
	public boolean getFaceRecognitionCounts() {
		// Example: two calls to submitFaceRecognitionCount raise the count to 2, so this returns
		// false until cleanFaceRecognitionCount or a lower setFaceRecognitionCount value brings it
		// below 2.
		return faceRecognitionCount < 2;
	}

	public String getMedicareAccount() {
		return medicareAccount;
	}

	private static UserInfo userInfo;

	public String getUserRealName() {
		return userRealName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setMedicareAccount(String medicareAccount) {
		this.medicareAccount = medicareAccount;
	}

	/**
	 * The instance is created on the first call; every later call returns that same object.
	 */
	public static UserInfo getUserInfos() {
		if (null == userInfo) {
			userInfo = new UserInfo();
		}

		return userInfo;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getFinancialAccount() {
		return financialAccount;
	}

	public void setFinancialAccount(String financialAccount) {
		this.financialAccount = financialAccount;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getUserId() {
		return userId;
	}

	public String getPersonID() {
		return personID;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Same rule as the real-name check in UserBean: only "1" means verified, and null or empty
	 * gives false.
	 */
	public boolean isRealName() {
		if (isRealname != null && !isRealname.isEmpty() && isRealname.equals("1")) {
			return true;
		}

		return false;
	}

	/**
	 * 获取支付密码是否设置
	 */
	public String getIsPaypwd() {
		return isPaypwd;
	}

	public void setIsPaypwd(String isPaypwd) {
		this.isPaypwd = isPaypwd;
	}

	/**
	 * getIsRealName and getIsRealname both return the raw isRealname string.
	 */
	public String getIsRealName() {
		return isRealname;
	}

	public void setIsRealname(String isRealname) {
		this.isRealname = isRealname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取是否开通了代扣
	 */
	public String getIsOpenpay() {
		return isOpenpay;
	}

	public void setIsOpenpay(String isOpenpay) {
		this.isOpenpay = isOpenpay;
	}

	/**
	 * 获取医保卡号
	 */
	public String getMedicareNo() {
		return medicareNo;
	}

	public void setMedicareNo(String medicareNo) {
		this.medicareNo = medicareNo;
	}

	/**
	 * 是否做了实名
	 */
	public String getIsRealname() {
		return isRealname;
	}

	public void setFaceRecognitionCount(int faceRecognitionCount) {
		this.faceRecognitionCount = faceRecognitionCount;
	}

	public String getRyxslb() {
		return ryxslb;
	}

	public void setRyxslb(String ryxslb) {
		this.ryxslb = ryxslb;
	}

	public String getIsMatching() {
		return isMatching;
	}

	public void setIsMatching(String isMatching) {
		this.isMatching = isMatching;
	}

	public String getDenyReason() {
		return denyReason;
	}

	public void setDenyReason(String denyReason) {
		this.denyReason = denyReason;
	}

	/**
	 * Sets empty strings, not null, so after this getToken returns "" as on a fresh instance. Card
	 * numbers, flags and the face counter keep their old values until overwritten.
	 */
	public void clearUserInfo() {
		this.userId = "";
		this.isRealname = "";
		this.token = "";
		this.userName = "";
	}
}
