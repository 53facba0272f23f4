package com.lanrelio.ybtpay.util;

/**
 * Checks of the account fields typed on the information input screen.
 */
public class InputValidator {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6 to 16 characters. */
	public static boolean isValidPasswordLength(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	/** Letters and digits only, with at least one of each. */
	public static boolean isValidPasswordFormat(String password) {
		return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+");
	}
}
