/*
 * Holds a list of address records in a single public field.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.util.List;

/**
 * 个人中心--地址列表
 */
public class AddressList {

	public List<AddressObject> address;
}
