/*
 * Shows the payment flow's modal UI: a shared loading indicator, a full-screen choice between face
 * check and settlement password, and a six-digit password dialog. Depending on the choice and on
 * payMode, the choice dialog opens LivingCheckActivity, YbtCellphoneValidateActivity or the
 * password dialog. The password dialog passes the encoded credentials to PayPwdVerifyTask, or
 * returns to the choice dialog on cancel. Layouts, views and the dialog style are looked up by
 * name through ResourceUtil, and user identity values are read from PreferenceStore.
 */
package com.lanrelio.ybtpay.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.ybtpay.gridpassword.GridPasswordView;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.task.PayPwdVerifyTask;
import com.lanrelio.ybtpay.ui.activity.LivingCheckActivity;
import com.lanrelio.ybtpay.ui.activity.YbtCellphoneValidateActivity;
import com.lanrelio.ybtpay.ui.view.LoadingDialog;

public class Dialogs {
	
    /**
     * Holds at most one loading dialog at a time; it stays bound to the context it was created
     * with until dismissCurrent clears it.
     */
    private static LoadingDialog currentDialog = null;
    
    public static void dismissCurrent() {
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}
    
    /**
     * 显示加载中对话框
     */
    public static void showProgress(Context context, String description) {    	
    	// An existing dialog is reused, so a later call with another description or context shows
    	// the first one again.
    	if (currentDialog == null) {
			currentDialog = LoadingDialog.createLoadingDialog(context, description);
		}
    	
		LoadingDialog.showLoadingDialog(context, currentDialog);
	}
	
	/**
	 * 显示方式选择对话框
	 */
	public static void showCheckTypeDialog(final Context context, final String payMode, final YBTPayArgument argument) {
		final Dialog dialog = new Dialog(context, ResourceUtil.getResourceId(context, "myDialogTheme", "style"));
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceUtil.getResourceId(context, "activity_select_check_type", "layout"), null);
		TextView faceCheckView = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "tv_face_check", "id"));
		TextView passwordView = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "tv_settlement_pwd", "id"));
		
		PreferenceStore sp = PreferenceStore.getInstance(context);
		// These values are read once, when the dialog is built, and captured by the listeners, so
		// values stored afterwards are not seen by these clicks.
		final String accessToken = sp.getString("accessToken");
		final String realName = sp.getString("ybtRealName");
		final String userId = sp.getString("ybtuserId");
		final String userName = sp.getString("ybtuserName");
		final String medicareNo = argument.getMedicareNo();
		final String idCard = argument.getIdCard();
		
		/**
		 * 点击人脸识别
		 */
		faceCheckView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, LivingCheckActivity.class);
				intent.putExtra("accessToken", accessToken);
				intent.putExtra("medicalCard", medicareNo);
				intent.putExtra("idCard", idCard);
				intent.putExtra("realName", realName);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		});
		
		/**
		 * 点击结算密码
		 */
		passwordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// payMode "1" goes straight to password entry; any other value, null included,
				// goes through phone validation, with payMode passed as isPaypwd.
				if ("1".equals(payMode)) {
					showPasswordDialog(context, payMode, argument);
				} else {
					// 跳转到身份认证
					Intent intent = new Intent(context, YbtCellphoneValidateActivity.class);
					intent.putExtra("idCard", idCard);
					intent.putExtra("isPaypwd", payMode);
					intent.putExtra("userName", userName);
					context.startActivity(intent);
				}
			}
		});
		
		//设置对话框窗体属性
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Setting both dimensions to MATCH_PARENT makes the dialog window fill the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.show();
	}
	
    /**
     * 显示密码输入对话框
     */
    public static void showPasswordDialog(final Context context, final String payMode, final YBTPayArgument argument) {
		PreferenceStore sp = PreferenceStore.getInstance(context);
		final String userName = sp.getString("ybtuserName");
		final String medicareNo = argument.getMedicareNo();
		final Dialog dialog = new Dialog(context, ResourceUtil.getResourceId(context, "myDialogTheme", "style"));
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceUtil.getResourceId(context, "activity_ybt_password_input_dialog", "layout"), null);
		TextView cancelView = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "tv_cancel", "id"));
		TextView confirmView = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "tv_confirm", "id"));
		final GridPasswordView passwordView = (GridPasswordView) view.findViewById(ResourceUtil.getResourceId(context, "edit_password", "id"));
		// This is deferred by 100 ms on the view's message queue, so focus is requested after the
		// dialog.show() call at the end of this method has run.
		passwordView.postDelayed(new Runnable() {
			@Override
			public void run() {
				passwordView.requestInputFocus();
			}
		}, 100);
		
		
		/**
		 * 确认
		 */
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordView.getPassWord();
				if (StringUtil2.isBlank(password)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (password.length() != 6) {
					// Only the length is checked here; blank input was already caught by
					// StringUtil2.isBlank.
					Toast.makeText(context, "请输入六位数字密码", Toast.LENGTH_SHORT).show();
				} else {
					dialog.cancel();
					String source = PayRequestEncoder.encryptLogin(userName, password);
					// The task receives its four arguments in this positional order.
					new PayPwdVerifyTask(context, argument).execute(source, medicareNo, userName, payMode);
				}
			}
		});
		
		/**
		 * 取消
		 */
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Cancelling returns the user to the method choice rather than closing the flow.
				showCheckTypeDialog(context, payMode, argument);
			}
		});
		// Outside touches are ignored and Back is swallowed below, so this dialog closes only
		// through confirm or cancel.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes both the press and the release of Back, so the
					// default cancel never runs.
					return true;
				}
				return false;
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 90% of the screen width, e.g. 972 px on a 1080 px screen.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.9);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.show();
	}
}
