/*
 * Delivers an integer result code and a message string through one callback method.
 */
package com.lanrelio.ybtpay.util;

public interface ResultCallback {

	void onResult(int resultCode, String backMessage);

}
