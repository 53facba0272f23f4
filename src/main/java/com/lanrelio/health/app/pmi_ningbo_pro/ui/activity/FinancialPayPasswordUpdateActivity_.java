/*
 * Connects FinancialPayPasswordUpdateActivity to its layout through the AndroidAnnotations view
 * notifier. onCreate installs this activity's notifier, registers itself as listener and reads the
 * card number and phone extras, then restores the previous notifier. The later setContentView call
 * fires notifyViewChanged, which reaches onViewChanged. There the views are looked up, clicks on
 * the back, reset and send-code buttons are routed to onClick, text changes of both inputs go to
 * onInputChanged, and showInitialState runs last. A new intent passed to setIntent re-reads the
 * extras.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FinancialPayPasswordUpdateActivity_ extends
		FinancialPayPasswordUpdateActivity implements HasViews,
		OnViewChangedListener {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in only around init_ and super.onCreate, so the listener
		// registered in init_ lands on this activity's notifier. The previous notifier is put back
		// before returning.
		OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousValue);
		// The layout is set after the notifier is restored, but the overridden setContentView
		// notifies this.viewHelper directly, which triggers onViewChanged.
		setContentView(R.layout.activity_financial_paypassword_update);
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
		// On SDK levels below 5, a back key press (code 4) without repeat is routed to
		// onBackPressed, and the event still goes on to the superclass.
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		socailCardView = ((TextView) hasViews
				.findViewById(R.id.tv_jinrong_socail_card));
		titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
		cellphoneView = ((TextView) hasViews
				.findViewById(R.id.tv_jinrong_cellphone));
		resetButton = hasViews.findViewById(R.id.btn_pwd_reset);
		sendCodeButton = ((TextView) hasViews.findViewById(R.id.tv_send_code));
		View view_btn_back = hasViews.findViewById(R.id.btn_back);
		if (view_btn_back != null) {
			view_btn_back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					FinancialPayPasswordUpdateActivity_.this.onClick(view);
				}
			});
		}
		// Each listener is attached only if its view exists in the layout, so a missing id leaves
		// that action unwired instead of failing.
		if (resetButton != null) {
			resetButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					FinancialPayPasswordUpdateActivity_.this.onClick(view);
				}
			});
		}
		if (sendCodeButton != null) {
			sendCodeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					FinancialPayPasswordUpdateActivity_.this.onClick(view);
				}
			});
		}
		final TextView pwdView = ((TextView) hasViews.findViewById(R.id.edit_pwd));
		if (pwdView != null) {
			// afterTextChanged passes the view along so onInputChanged can tell from its id which
			// field changed.
			pwdView.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					FinancialPayPasswordUpdateActivity_.this.onInputChanged(
							pwdView, s);
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}
		final TextView cellphoneCodeView = ((TextView) hasViews
				.findViewById(R.id.edit_cellphone_code));
		if (cellphoneCodeView != null) {
			cellphoneCodeView.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
					FinancialPayPasswordUpdateActivity_.this.onInputChanged(
							cellphoneCodeView, s);
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}
		// Must come after the lookups above, since it writes to the bound views, and after
		// readIntentExtras so the card number and phone are already set.
		showInitialState();
	}

	private void readIntentExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			// A key absent from the extras leaves its field unchanged rather than overwriting it
			// with null.
			if (extras_.containsKey("phone")) {
				this.phone = (extras_.getString("phone"));
			}
			if (extras_.containsKey("socailCardNum")) {
				this.socailCardNum = (extras_.getString("socailCardNum"));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		readIntentExtras();
	}

    /**
     * Public so the activity satisfies HasViews, which onViewChanged uses for every lookup.
     */
    public View findViewById(int id) { return super.findViewById(id); }

}
