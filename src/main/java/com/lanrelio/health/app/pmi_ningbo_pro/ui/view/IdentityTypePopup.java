/*
 * Popup window with two text entries, tv_idcard and tv_socialcard, that report taps to one
 * caller-supplied listener; it is fully sized in the constructor and only needs showing.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;

public class IdentityTypePopup extends PopupWindow {
	
	private View contentView;
	
	public IdentityTypePopup(Activity context,View.OnClickListener itemsOnClick){
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.layout_identitytype_popupmenu, null);
		TextView idcardView = (TextView) contentView.findViewById(R.id.tv_idcard);
		TextView cardView = (TextView) contentView.findViewById(R.id.tv_socialcard);
		// With a null listener the entries still appear, but nothing is notified of taps.
		if (itemsOnClick != null) {
			idcardView.setOnClickListener(itemsOnClick);
			cardView.setOnClickListener(itemsOnClick);
		}
		// The fixed size comes from AppUtil.dip2px with 150 and 120, and the background is a
		// ColorDrawable of color 0, which is fully transparent.
		this.setContentView(contentView);
		
		//设置宽度
		this.setWidth(AppUtil.dip2px(context, 150.0F));
		//设置高度
		this.setHeight(AppUtil.dip2px(context, 120.0F));	
		//设置背景
		this.setBackgroundDrawable(new ColorDrawable(0));
	}
}
