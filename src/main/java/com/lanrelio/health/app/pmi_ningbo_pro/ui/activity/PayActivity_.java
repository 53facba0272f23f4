/*
 * Connects PayActivity to its layout. onCreate reads the param extra, and setContentView then
 * notifies onViewChanged. onViewChanged binds the result text view, makes the pay-result button
 * call finishWithResult and finally shows the parameters. Notifier handling, back-key routing and
 * intent re-reading follow the same pattern as the other activities here.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayActivity_ extends PayActivity implements
		HasViews, OnViewChangedListener {
	public View findViewById(int id) { return super.findViewById(id); }

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is replaced only while init_ and super.onCreate run, so the listener
		// registration in init_ attaches to this activity's notifier.
		OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousValue);
		setContentView(R.layout.activity_pay);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readIntentExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.viewHelper.notifyViewChanged(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		resultView = ((TextView) hasViews.findViewById(R.id.tv_result));
		View view_btn_payresult = hasViews.findViewById(R.id.btn_payresult);
		if (view_btn_payresult != null) {
			view_btn_payresult.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					PayActivity_.this.finishWithResult();
				}
			});
		}
		// Runs after resultView is bound, when param has already been read in onCreate or is null
		// if the extra was absent.
		showPayParams();
	}

	private void readIntentExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey("param")) {
				this.param = (extras_.getString("param"));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		readIntentExtras();
	}
}
