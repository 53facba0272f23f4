/*
 * Wraps a receiver registered at runtime for the screen-off broadcast and forwards each broadcast
 * to a single ScreenOffListener; unregister pairs with register.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenOffMonitor {

	private Context context;

	private IntentFilter screenOffFilter;
	private ScreenOffReceiver screenOffReceiver;
	private ScreenOffListener listener;

	public ScreenOffMonitor(Context context) {
		this.context = context;
	}

	public void register() {
		screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenOffReceiver = new ScreenOffReceiver();
		// ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, so the filter is
		// registered here rather than in the manifest.
		context.registerReceiver(screenOffReceiver, screenOffFilter);
	}

	public void unregister() {
		// Skips unregistering when register was never called.
		if (screenOffReceiver != null) {
			context.unregisterReceiver(screenOffReceiver);
		}
	}

	public interface ScreenOffListener {
		void onScreenOff();
	}

	public void setListener(ScreenOffListener listener) {
		this.listener = listener;
	}

	class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// The listener is called directly, so setListener must have been called before a
				// screen-off broadcast arrives.
				listener.onScreenOff();
			}
		}
	}
}
