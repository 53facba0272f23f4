/*
 * Connects TestActivity to its layout through the AndroidAnnotations notifier. onCreate registers
 * this activity as listener, and setContentView triggers onViewChanged. onViewChanged looks up
 * both text views, wires the two send buttons to sendType1Message and sendType2Message, and
 * subscribes to the bus last. No intent extras are read.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_ extends TestActivity implements HasViews,
		OnViewChangedListener {

	public View findViewById(int id) { return super.findViewById(id); }

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this.viewHelper around init_ and super.onCreate makes the registration land
		// on this activity's notifier, and the previous notifier is restored afterwards.
		OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousValue);
		setContentView(R.layout.activity_test);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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
	public void onViewChanged(HasViews hasViews) {
		text2View = ((TextView) hasViews.findViewById(R.id.tv_text2));
		text1View = ((TextView) hasViews.findViewById(R.id.tv_text1));
		View view_btn_send2 = hasViews.findViewById(R.id.btn_send2);
		if (view_btn_send2 != null) {
			view_btn_send2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					TestActivity_.this.sendType2Message();
				}
			});
		}
		View view_btn_send1 = hasViews.findViewById(R.id.btn_send1);
		if (view_btn_send1 != null) {
			view_btn_send1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					TestActivity_.this.sendType1Message();
				}
			});
		}
		// Subscribing only after both text views are bound means a message posted from either
		// button can be shown as soon as it arrives.
		subscribeMessages();
	}
}
