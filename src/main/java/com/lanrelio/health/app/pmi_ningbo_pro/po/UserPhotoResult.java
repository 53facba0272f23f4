/*
 * Response wrapper whose data field Gson fills with the photo payload.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * 用户图片响应结果
 */
public class UserPhotoResult extends BaseResult {
	UserPhotoDTO data;

	public UserPhotoDTO getData() {
		return data;
	}

}
