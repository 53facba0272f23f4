package com.lanrelio.ybtpay.util;

import java.math.BigDecimal;

/**
 * 金额工具类
 */
public class MoneyUtil {

	/**
	 * 保留两位小数
	 * <p>取舍规则为四舍五入
	 * 
	 * @param value 待处理的金额数值（浮点数）
	 * @return 保留两位小数并四舍五入后的金额数值
	 */
	public static double roundToTwoDecimals(double value) {
		// HALF_UP at scale 2, so 0.125 becomes 0.13 and -0.125 becomes -0.13; the result is
		// converted back to double.
		BigDecimal bd = BigDecimal.valueOf(value);
		// double类型转BigDecimal，保留2位小数，取舍规则四舍五入
		BigDecimal roundedBD = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		double result = roundedBD.doubleValue();
		return result;
	}
}
