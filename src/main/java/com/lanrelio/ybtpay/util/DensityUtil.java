/*
 * Converts dp to whole pixels, rounding half up: 10 dp at 1.5 gives 15.
 */
package com.lanrelio.ybtpay.util;

import android.content.Context;

public class DensityUtil {

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
