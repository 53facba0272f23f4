/*
 * Holds the user photo string from a response; no setter exists.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * 用户图片实体
 */
public class UserPhotoDTO {
	String photo;

	public String getPhoto() {
		return photo;
	}
	
}
