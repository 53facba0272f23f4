/*
 * Turns JSON response strings from the server into HashMaps for callers. Every map parser first
 * reads code and msg into a BaseResult stored under "result". Then, when the payload field is
 * non-null (and, for lists and html, the code is "200"), it reads the payload into a model or
 * value under a second key such as "userInfo", "faceCode", "orderInfo", "list" or "html". Any
 * exception, from malformed JSON to a missing required field, is printed and swallowed. The map
 * returned holds only what was put before the failure, so callers must test for each key.
 */
package com.lanrelio.ybtpay.util;

import com.lanrelio.ybtpay.po.BaseResult;
import com.lanrelio.ybtpay.po.YbtBankCardInfo;
import com.lanrelio.ybtpay.po.YbtBankInfo;
import com.lanrelio.ybtpay.po.YbtOrderInfo;
import com.lanrelio.ybtpay.po.YbtUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser2 {
	
	/**
	 * 解析登录请求结果
	 * 
	 * @param response
	 *            http响应数据
	 * @return
	 */
	public static HashMap<Object, Object> parseLoginResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		// If the string is not JSON, or code or msg is absent, the exception comes before any put,
		// so the map is empty; for example "{}" yields {}.
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			YbtUserInfo userInfo = new YbtUserInfo();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			// isNull is true both for a missing key and for a JSON null, so either case leaves the
			// map with only "result".
			if (!jsonObject.isNull("data")) {
				JSONObject object = jsonObject.getJSONObject("data");
				// These getString calls are required fields: one absent field throws, and because
				// userInfo is put only at the end, the map then lacks "userInfo". getString also
				// turns a non-string value such as 1 into "1".
				userInfo.setUserStatus(object.getString("userStatus"));
				userInfo.setAccessToken(object.getString("accessToken"));
				userInfo.setUserId(object.getString("userId"));
				userInfo.setMedicareNo(object.getString("medicareNo"));
				// Optional flags stay unset on the model when absent or null.
				if (!object.isNull("isPaypwd")) {
					userInfo.setIsPaypwd(object.getString("isPaypwd"));// 是否设置交易密码
				}
				if (!object.isNull("isOpenpay")) {
					userInfo.setIsOpenpay(object.getString("isOpenpay"));
				}
				userInfo.setUserName(object.getString("userName"));
				// 真实姓名
				userInfo.setUserRealName(object.getString("realName"));
				map.put("userInfo", userInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析用户信息
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseUserInfoResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			YbtUserInfo userInfo = new YbtUserInfo();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			if (!jsonObject.isNull("data")) {
				JSONObject object = jsonObject.getJSONObject("data");
				// Same required-field rule as the login parser, with idCard in place of the
				// status, token and flags.
				userInfo.setUserId(object.getString("userId"));
				userInfo.setMedicareNo(object.getString("medicareNo"));
				userInfo.setIdCard(object.getString("idCard"));
				userInfo.setUserName(object.getString("userName"));
				// 真实姓名
				userInfo.setUserRealName(object.getString("realName"));
				map.put("userInfo", userInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析人脸识别结果中的faceCode
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseFaceCodeResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			if (!jsonObject.isNull("data")) {
				JSONObject object = jsonObject.getJSONObject("data");
				// Only faceCode is read; if it is missing, the map holds just "result".
				map.put("faceCode", object.getString("faceCode"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	/**
	 * 解析获取订单信息结果中的appid,appSecret,merchantNo,fundList
	 * 
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseOrderInfoResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			// Order responses carry their payload under the JSON key "result", not "data"; the
			// map's own "result" key still holds the BaseResult.
			if (!jsonObject.isNull("result")) {
				JSONObject object = jsonObject.getJSONObject("result");
				YbtOrderInfo orderInfo = new YbtOrderInfo();
				// All four fields are optional, so orderInfo is put whenever the payload parses as
				// an object; the server's "key" fills appSecret and "submerno" fills merchantNo.
				if (!object.isNull("appId")) {
					orderInfo.setAppId(object.getString("appId"));
				}
				if (!object.isNull("key")) {
					orderInfo.setAppSecret(object.getString("key"));
				}
				if (!object.isNull("submerno")) {
					orderInfo.setMerchantNo(object.getString("submerno"));
				}
				if (!object.isNull("fundList")) {
					// fundList is kept as the string form of the value rather than parsed further.
					orderInfo.setFundList(object.getString("fundList"));
				}
				map.put("orderInfo", orderInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析获取订单详情中金额
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseOrderDetailResponse(
			String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			if (!jsonObject.isNull("result")) {
				JSONObject object = jsonObject.getJSONObject("result");
				YbtOrderInfo orderInfo = new YbtOrderInfo();
				// Every field here is required and amounts stay strings; orderNo fills orderId,
				// sumMoney the pay amount, and subject and body the goods name and description.
				orderInfo.setOrderId(object.getString("orderNo"));
				orderInfo.setOrderNoTy(object.getString("orderNoTy"));
				orderInfo.setOrderPayMoney(object.getString("sumMoney"));
				// 自费费用
				orderInfo.setZfMoney(object.getString("zfMoney"));
				// 医保费用
				orderInfo.setYbMoney(object.getString("ybMoney"));
				orderInfo.setGoodsName(object.getString("subject"));
				orderInfo.setGoodsDesc(object.getString("body"));
				// 设置备注描述信息
				orderInfo.setOrderDesc(object.getString("description"));
				map.put("orderInfo", orderInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析并获取code,msg
	 * 
	 * @param response
	 *            http响应数据
	 * @return
	 */
	public static BaseResult parseBaseResult(String response) {
		// On failure, the returned object keeps whatever was set before the exception, e.g. a code
		// without a msg when msg is missing.
		BaseResult baseResult = new BaseResult();
		try {
			JSONObject jsonObject = new JSONObject(response);
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseResult;
	}

	/**
	 * 解析银行卡列表
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseBankCardListResponse(
			String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		List<YbtBankCardInfo> bankCardList = new ArrayList<YbtBankCardInfo>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			if (!jsonObject.isNull("data")) {
				// Cards are read only when code is exactly the string "200"; e.g. code "500" with
				// data gives a map holding just "result".
				if ("200".equals(baseResult.getCode())) {
					JSONArray jArray = jsonObject.getJSONArray("data");
					if (null != jArray) {
						for (int i = 0; i < jArray.length(); i++) {
							YbtBankCardInfo bankCardInfo = new YbtBankCardInfo();
							// The list is put only after the loop, so one bad element, e.g. a card
							// missing bankCardNo, drops the whole list, not just that card.
							JSONObject object = jArray.getJSONObject(i);
							if (!object.isNull("name")) {
								bankCardInfo.setUserName(object.getString("name"));
							}
							// name, bankCardNo(卡号)，bank（银行名称）
							bankCardInfo.setCardNo(object.getString("bankCardNo"));
							bankCardInfo.setBankName(object.getString("bank"));
							if (!object.isNull("signStatus")) {
								bankCardInfo.setSignStatus(object.getString("signStatus"));
							}
							bankCardList.add(bankCardInfo);
						}
						// An empty array still puts an empty list, unlike an error, which puts
						// none.
						map.put("list", bankCardList);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析银行列表
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseBankListResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		List<YbtBankInfo> bankList = new ArrayList<YbtBankInfo>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			if (!jsonObject.isNull("data")) {
				if ("200".equals(baseResult.getCode())) {
					JSONArray jArray = jsonObject.getJSONArray("data");
					if (null != jArray) {
						for (int i = 0; i < jArray.length(); i++) {
							YbtBankInfo bankCardInfo = new YbtBankInfo();
							JSONObject object = jArray.getJSONObject(i);
							// name and letter are both required; letter becomes the first letter
							// that BankInfoComparator sorts on, where "#" goes last.
							bankCardInfo.setBankName(object.getString("name"));
							bankCardInfo.setFirstLetter(object
									.getString("letter"));
							bankList.add(bankCardInfo);
						}
						map.put("list", bankList);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析HTML
	 * 
	 * @param response
	 * @return
	 */
	public static HashMap<Object, Object> parseHtmlResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(jsonObject.getString("code"));
			baseResult.setMsg(jsonObject.getString("msg"));
			map.put("result", baseResult);
			if (!jsonObject.isNull("data")) {
				// html is read only for code "200" and a non-null html field, so the "html" key
				// may be absent on success too.
				if ("200".equals(baseResult.getCode())) {
					JSONObject jObject = jsonObject.getJSONObject("data");
					if (!jObject.isNull("html")) {
						map.put("html", jObject.getString("html"));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
