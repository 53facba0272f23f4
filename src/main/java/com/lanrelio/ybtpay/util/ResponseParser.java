/*
 * Turns an encrypted server reply into a plain JSON string. Each method decrypts the whole reply
 * with AesCipher, parses it, and rebuilds an object holding code and msg. When code equals the
 * method's success value and data is present, data is decrypted as well and embedded as raw JSON.
 * The two methods differ only in that success value, and any failure along the way gives null.
 */
package com.lanrelio.ybtpay.util;

import org.json.JSONObject;

public class ResponseParser {

	/**
	 * 统一处理1000状态返回res
	 */
	public static String decodeCode1000Response(String res) {
		String response = null;
		if (StringUtil2.isNotBlank(res)) {
			// A new cipher, with a fresh PBKDF2 key derivation, is built on every call.
			AesCipher cipher = new AesCipher("AES_PASSWORD_PLACEHOLDER".toCharArray());
			try {
				// If decrypt returns null, trim throws and the catch leaves response null.
				// getString below also throws when code or msg is absent.
				String responseDataSource = cipher.decrypt(res).trim();
				JSONObject resultJson = new JSONObject(responseDataSource);
				if (resultJson == null) {
					response = String
							.format("{\"code\":\"%s\",\"msg\":\"%s\"}", "404",
									"响应为空");
				} else {
					String code = resultJson.getString("code");
					String msg = resultJson.getString("msg");
					boolean dataIsNull = resultJson.isNull("data");
					if ("1000".equals(code) && !dataIsNull) {
						// The decrypted data is inserted unquoted, so it must itself be valid JSON
						// text for the result to parse; msg is escaped by JSONObject.quote.
						response = String
								.format("{\"data\":%s,\"code\":\"%s\",\"msg\":%s}",
										cipher.decrypt(
												resultJson.getString("data"))
												.trim(), code, JSONObject.quote(msg));
					} else {
						response = String.format(
								"{\"code\":\"%s\",\"msg\":%s}", code, JSONObject.quote(msg));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * 统一处理200状态返回res
	 */
	public static String decodeCode200Response(String res) {
		String response = null;
		if (StringUtil2.isNotBlank(res)) {
			AesCipher cipher = new AesCipher("AES_PASSWORD_PLACEHOLDER".toCharArray());
			try {
				String responseDataSource = cipher.decrypt(res).trim();
				JSONObject resultJson = new JSONObject(responseDataSource);
				if (resultJson == null) {
					response = String
							.format("{\"code\":\"%s\",\"msg\":\"%s\"}", "404",
									"响应为空");
				} else {
					String code = resultJson.getString("code");
					String msg = resultJson.getString("msg");
					boolean dataIsNull = resultJson.isNull("data");
					// Only "200" counts as success here; for any other code, data is dropped and
					// only code and msg are returned.
					if ("200".equals(code) && !dataIsNull) {
						response = String
								.format("{\"data\":%s,\"code\":\"%s\",\"msg\":%s}",
										cipher.decrypt(
												resultJson.getString("data"))
												.trim(), code, JSONObject.quote(msg));
					} else {
						response = String.format(
								"{\"code\":\"%s\",\"msg\":%s}", code, JSONObject.quote(msg));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
