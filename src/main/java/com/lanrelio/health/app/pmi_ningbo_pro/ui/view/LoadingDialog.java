/*
 * Centered loading dialog: create builds it with a message, and showLoading starts its frame
 * animation and then shows it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/** 加载框函数 */
	public static LoadingDialog create(Context context, String msg) {
		LoadingDialog loadingDialog = new LoadingDialog(context,
				R.style.CustomProgressDialog);
		loadingDialog.setContentView(R.layout.customprogressdialog);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Outside taps do not close it, and the message is applied only if the layout contains
		// id_tv_loadingmsg.
		loadingDialog.setCanceledOnTouchOutside(false);
		TextView msgTv = (TextView) loadingDialog
				.findViewById(R.id.id_tv_loadingmsg);
		if (msgTv != null)
			msgTv.setText(msg);
        
		return loadingDialog;
	}
	
	/** 启动加载框 */
	public static void showLoading(LoadingDialog loadingdialog) {
		// Null is ignored. Otherwise the layout must contain loadingImageView with an
		// AnimationDrawable background, or the cast or the call fails.
		if (loadingdialog != null){
	        final ImageView loadingImageView = (ImageView) loadingdialog.findViewById(R.id.loadingImageView);
	        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
	        animationDrawable.start();
			loadingdialog.show();
		}
	}
}
