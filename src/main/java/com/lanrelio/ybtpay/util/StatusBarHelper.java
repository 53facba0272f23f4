package com.lanrelio.ybtpay.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a screen with a translucent status bar: a view of the status bar's height
 * is laid over the top of the window in the tint colour.
 */
public class StatusBarHelper {
	private final Activity activity;
	private View tintView;

	public StatusBarHelper(Activity activity) {
		this.activity = activity;
	}

	public void setTintEnabled(boolean enabled) {
		if (enabled && tintView == null) {
			tintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
			params.gravity = Gravity.TOP;
			((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
		}
		if (tintView != null) {
			tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setTintResource(int colorRes) {
		if (tintView != null) {
			tintView.setBackgroundColor(activity.getResources().getColor(colorRes));
		}
	}

	/**
	 * Shows the status bar's icons dark (true) or light (false), from API 23 on.
	 */
	public void apply(boolean darkIcons, Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			if (darkIcons) {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decor.setSystemUiVisibility(flags);
		}
	}

	private int getStatusBarHeight() {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
