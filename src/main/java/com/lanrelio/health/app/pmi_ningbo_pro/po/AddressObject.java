/*
 * Plain data holder for one address record; every field, including ids and times, is a public
 * string.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class AddressObject {

	public String id;
	
	public String name;

	public String phone;

	public String area;

	public String address;

	public String defaultStatus;
	
	public String createTime;
	
	public String updateTime;
	
	public String userinfoId;
	
	public String deleteStatus;
}
