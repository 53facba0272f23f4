/*
 * Builds encrypted request payloads. Each public method puts its string arguments into a
 * JSONObject under fixed keys, serializes it, and encrypts that text with a public key through
 * RsaUtil. It then returns the ciphertext with line breaks removed. moduleKey picks the key on
 * every call, preferring the value held by ServiceClient over the literal passed in, so a key
 * configured there applies to all later calls. No state is kept between calls. On any failure the
 * exception is printed and null is returned, so callers must treat null as an error.
 */
package com.lanrelio.ybtpay.util;

import com.lanrelio.ybtpay.http.ServiceClient;

import java.security.PublicKey;

import org.json.JSONObject;

/**
 * 请求加密工具类
 *
 */
public class PayRequestEncoder {

	/**
	 * 加密userId
	 * @param userId
	 * @return
	 */
	public static String encryptUserId(String userId) {
		// Arguments become JSON values under their keys, and org.json's put drops a key whose
		// value is null. So a null userId encrypts "{}", while "42" encrypts {"userId":"42"}.
		JSONObject  obj = new JSONObject() ;
		// Stays null unless every step below succeeds; null is the only failure signal callers
		// get.
		String encryptData = null;
		try {
			obj.put("userId", userId);
			// The literal is passed on every call but used only when moduleKey finds no configured
			// key, so editing it has no effect while ServiceClient holds one.
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			// The plaintext is the whole serialized object, so key names travel inside the
			// ciphertext and must match what the receiver parses.
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			// The pattern matches a lone CR or LF, so a CRLF pair is removed as two matches,
			// leaving a single-line string.
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			// JSON, key-loading and encryption errors all land here alike; encryptData then keeps
			// whatever it last held, which is null if the failure came before or during
			// encryption.
			e.printStackTrace();
		}
		return encryptData;
	}
	
	/**
	 * 加密encryptKey,medicareNo
	 * @param encryptKey
	 * @param medicareNo
	 * @return
	 */
	public static String encryptKeyAndMedicare(String encryptKey, String medicareNo) {
		// Same flow as encryptUserId with two keys: encryptKey "k1" and medicareNo "M9" encrypt an
		// object holding exactly those two string values.
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("encryptKey", encryptKey);
			obj.put("medicareNo", medicareNo);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}
	
	/**
	 * medicareNo 银行中文名称bank 银行卡号bankCardNo，以上三个必须json加密
	 * @param medicareNo
	 * @param bank
	 * @param bankCardNo
	 * @return
	 */
	public static String encryptBankCard(String medicareNo, String bank, String bankCardNo) {
		// Same sequence as every other method here, with only the key set differing, so a change
		// to key loading or line-break stripping must be repeated in each method.
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("medicareNo", medicareNo);
			obj.put("bank", bank);
			obj.put("bankCardNo", bankCardNo);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}
	
	/**
	 * name 持卡人姓名，medicareNo 银行中文名称bank 银行卡号bankCardNo，以上四个必须json加密
	 * @param name
	 * @param medicareNo
	 * @param bank
	 * @param bankCardNo
	 * @return
	 */
	public static String encryptBankCardInfo(String name, String medicareNo, String bank, String bankCardNo) {
		// Parameters map to keys by name, not position, and a null for any of the four simply
		// omits that key from the payload.
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("name", name);
			obj.put("medicareNo", medicareNo);
			obj.put("bank", bank);
			obj.put("bankCardNo", bankCardNo);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}
	
	/**
	 * accessToken,  medicareNo , userName ,password ,realName  以上五个必须json加密
	 * @param userName
	 * @param password
	 * @param accessToken
	 * @param medicareNo
	 * @param realName
	 * @param channel not included in the encrypted data
	 * @return
	 */
	public static String encryptUserProfile(String userName, String password,
			String accessToken, String medicareNo, String realName, String channel) {

		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("accessToken", accessToken);
			obj.put("medicareNo", medicareNo);
			obj.put("userName", userName);
			// The key is spelled "password" here, while encryptLogin uses "passWord"; the receiver
			// sees exactly these case-sensitive spellings.
			obj.put("password", password);
			obj.put("realName", realName);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}
	
	/**
	 * userId , idCard , orderNo , medicareNo , realName , accessToken , photo 以上七个必须json加密
	 * @param orderNo
	 * @param userId
	 * @param idCard
	 * @param medicareNo
	 * @param realName
	 * @param accessToken
	 * @param photo
	 * @return
	 */
	public static String encryptIdentityPhoto(String orderNo, String userId,
			String idCard, String medicareNo, String realName,
			String accessToken, String photo) {

		// The puts run userId, idCard, orderNo and so on, not in the parameter order that starts
		// with orderNo. Since all seven are Strings, swapped arguments at a call site compile
		// without error.
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("userId", userId);
			obj.put("idCard", idCard);
			obj.put("orderNo", orderNo);
			obj.put("medicareNo", medicareNo);
			obj.put("realName", realName);
			obj.put("accessToken", accessToken);
			obj.put("photo", photo);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * 	appid, submerno , bankCardNo, orderNo, amount , subject , body,description ,  mobileAuthCode 以上九个必须json加密
	 * @param appid
	 * @param submerno
	 * @param bankCardNo
	 * @param orderNo
	 * @param amount
	 * @param subject
	 * @param body
	 * @param description
	 * @param mobileAuthCode
	 * @return
	 */
	public static String encryptPaymentOrder(String appid, String submerno,
			String bankCardNo, String orderNo, String amount, String subject,
			String body, String description, String mobileAuthCode) {

		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("appid", appid);
			obj.put("submerno", submerno);
			obj.put("bankCardNo", bankCardNo);
			obj.put("orderNo", orderNo);
			// amount is put as a string, so "10.00" is sent quoted with its trailing zeros, not as
			// the JSON number 10.
			obj.put("amount", amount);
			obj.put("subject", subject);
			obj.put("body", body);
			obj.put("description", description);
			obj.put("mobileAuthCode", mobileAuthCode);
			
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * userName  passWord 以上两个必须json加密
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public static String encryptLogin(String userName, String passWord) {
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("userName", userName);
			// The capital W makes this key differ from the "password" key in encryptUserProfile.
			obj.put("passWord", passWord);

			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * 	userName , action , isPaypwd , code , idCard , oldPaypwd , paypwd 以上七个必须json加密
	 * @param userName
	 * @param action
	 * @param isPaypwd
	 * @param code
	 * @param idCard
	 * oldPaypwd is always sent empty
	 * @param paypwd
	 * @return
	 */
	public static String encryptPayPwdChange(String userName,
			String action, String isPaypwd, String code, String idCard,
			String paypwd) {

		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("action", action);
			obj.put("userName", userName);
			// isPaypwd is a String, so a value such as "1" is sent as a JSON string, not as a
			// boolean or number.
			obj.put("isPaypwd", isPaypwd);
			obj.put("code", code);
			obj.put("idCard", idCard);
			// An empty string rather than null keeps oldPaypwd present in the payload with value
			// "", where a null would have dropped the key.
			obj.put("oldPaypwd", "");
			obj.put("paypwd", paypwd);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	
	/**
	 * 加密name,medicareNo
	 * @param name
	 * @param medicareNo
	 * @return
	 */
	public static String encryptNameMedicare(String name, String medicareNo) {
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("name", name);
			obj.put("medicareNo", medicareNo);
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * 	appid , submerno , bankCardNo, orderNo , amount , phone 以上六个必须json加密
	 * @param appid
	 * @param submerno
	 * @param bankCardNo
	 * @param orderNo
	 * @param amount
	 * @param phone
	 * @return
	 */
	public static String encryptPayPhone(String appid,
			String submerno, String bankCardNo,
			String orderNo, String amount, String phone) {
		JSONObject  obj = new JSONObject() ;
		String encryptData = null;
		try {
			obj.put("appid", appid);
			obj.put("submerno", submerno);
			obj.put("bankCardNo", bankCardNo);
			obj.put("orderNo", orderNo);
			// Shares appid, submerno, bankCardNo, orderNo and amount with encryptPaymentOrder, but
			// sends phone in place of that method's order text fields.
			obj.put("amount", amount);
			obj.put("phone", phone);
			
			PublicKey publicKey = RsaUtil.loadPublicKey(moduleKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo9+9syyPbhferKO9Ol2p6Y03It1J4KWfXCCvM8DDZp2T7/6rTg64q/0CEuWxOsZQVwKURLHvtzFfhTipvE+6U/eyHwgZt9aMxxelsB86Mjn5u7ZxQd3cyRMH9iHsMgMyWapZST2vwlRnI10j8ATcZhy9mLe3oxfHmfxoZGoB/HwIDAQAB"));
			encryptData = RsaUtil.encryptWithPublicKey(publicKey, obj.toString());
			encryptData = encryptData.replaceAll("\r|\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}


	/** The module's key setting (ServiceClient.setRsaPublicKey) when it is set, else the key built in here. */
	private static String moduleKey(String builtIn) {
		// Read on every call with no caching, so a key set on ServiceClient later takes effect at
		// the next encryption.
		String configured = ServiceClient.getRsaPublicKey();
		// Null or empty selects the built-in literal. A configured "" falls back, while any
		// non-empty string, even whitespace, is used as the key.
		return configured == null || configured.length() == 0 ? builtIn : configured;
	}
}
