/*
 * Builds and shows the app's modal prompts for an Activity: real-name verification tips, mismatch
 * and frozen-account prompts, one-button alerts and a loading spinner, plus helpers that open
 * other screens. showRealNameTipDialog picks a message from the flag and the stored real-name
 * status and passes it to showRealNameInfoTipDialog. That method either shows a two-button dialog
 * whose second button opens the verification screen, or falls back to showMaterialDialogOneBtn.
 * Screens opened from these dialogs use request code 4000, so results arrive in the calling
 * Activity's onActivityResult. showCustomDialog publishes its spinner through the static
 * DialogUtil.customDialog field.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindRealNameAuthActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicineChangeActivity_;

public class SdCardBindingDialog {
	private static final String NON_REAL_NAME = "您不是实名用户，该功能需要进行实名认证后才可以使用"; 
	private static final String REAL_NAME_FAILED = "您的实名认证审核失败，请尝试重新认证";
	private static final String REAL_NAME_DOING = "您的账户正在审核中，我们将在1~2个工作日内完成审核，敬请谅解";
	private static final String REAL_NAME_DEFAULT = "未知错误";
	private static final String IS_NOT_MATCHING = "医保信息加载中，请小主确认社保卡号和姓名是否一致哟~";
	private static final String USER_BEFREEZED = "账户被申诉已被冻结，请重新绑定社保卡号解冻账号";
	
	
	
	/**
	 * A flag of "0" always means the user is not verified, and the status is not read. Otherwise
	 * status "0" gives the reviewing text, "2" gives the failed text, and anything else gives the
	 * unknown-error text. For example, flag "1" with status "2" shows REAL_NAME_FAILED with the
	 * verify button. The flag must be non-null, because equalsIgnoreCase is called on it.
	 */
	public static void showRealNameTipDialog(final Activity activity, String flag) {
		if(flag.equalsIgnoreCase("0")){
			showRealNameInfoTipDialog(activity, NON_REAL_NAME, true);
		} else {
			// The status comes from the user info cached in the application object, and it must be
			// non-null for the comparisons below.
			String realNameStatus = ((HealthCareApplication)activity.getApplication()).loadUserInfo().getRealNameStatus();
			if(realNameStatus.equalsIgnoreCase("0")){
				showRealNameInfoTipDialog(activity, REAL_NAME_DOING, false);
			} else if(realNameStatus.equalsIgnoreCase("2")){
				showRealNameInfoTipDialog(activity, REAL_NAME_FAILED, true);
			} else {
				showRealNameInfoTipDialog(activity, REAL_NAME_DEFAULT, false);
			}
		}
	}

	/**
	 * When hasRealNameBtn is false, the tip goes to a single OK dialog that can be closed by
	 * touching outside it.
	 */
	public static void showRealNameInfoTipDialog(final Activity activity,
			String tip, boolean hasRealNameBtn) {
		NormalDialog cuswallDialog = new NormalDialog(activity);
		if (hasRealNameBtn) {
			cuswallDialog
			.content(tip)
			.btnText(new String[] { "取消", "去认证" })
			.show();
			// The listeners are matched to buttons by position, so the first one serves "取消" and
			// the second serves "去认证", following the btnText array order.
			cuswallDialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					// 取消
					cuswallDialog.dismiss();
				}
			}, new OnBtnClickL() {

				@Override
				public void onBtnClick() {
					// 去认证
					cuswallDialog.dismiss();
					// Code 4000 is shared with the other launches in this class, so a caller
					// cannot tell them apart by request code alone.
					activity.startActivityForResult( new Intent(activity, BindRealNameAuthActivity_.class), 4000);
				}
			});
		} else {
			showMaterialDialogOneBtn(activity, tip, true);
		}

	}
	
	/**
	 * 去实名认证界面
	 * @param activity
	 */
	public static void activitySwitch(final Activity activity) {
		activity.startActivityForResult( new Intent(activity, BindRealNameAuthActivity_.class), 4000);
	}
	
	public static void showNotMatchingDialog(final Activity activity){
		NormalDialog duxiDialog = new NormalDialog(activity);
		duxiDialog.content(IS_NOT_MATCHING)
		.btnText(new String[] { "取消", "查看" }).show();
		duxiDialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				duxiDialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				duxiDialog.dismiss();
				activity.startActivityForResult(new Intent(activity, MedicineChangeActivity_.class), 4000);
			}
		});
	}
	
	
/**
 * Same flow as showNotMatchingDialog, only with the frozen-account text and a different confirm
 * label, and it opens the same screen.
 */
public static void showUserBeFreezedDialog(final Activity activity){
		
		NormalDialog duxiDialog = new NormalDialog(activity);
		duxiDialog.content(USER_BEFREEZED)
		.btnText(new String[] { "取消", "去修改" }).show();
		duxiDialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				duxiDialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				duxiDialog.dismiss();
				activity.startActivityForResult(new Intent(activity, MedicineChangeActivity_.class), 4000);
			}
		});
		
	}

	/**
	 * 自定义loading
	 */
	public static void showCustomDialog(String content, final Activity activity){
		final ProgressDialog dialog = new ProgressDialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		dialog.setMessage(content);
		// Because the dialog is not cancelable, the back key does not close it. The cancel
		// listener only runs if cancel() is called in code.
		dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface d) {
        	  if (dialog.isShowing()){
        		  dialog.dismiss();
        	  }
          }
        });
        if(dialog.getWindow() != null){
        	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Showing a dialog on a finishing Activity can throw a BadTokenException. The shared
        // reference is stored only when the dialog is actually shown.
        if (!dialog.isShowing() && !activity.isFinishing()) {
        	DialogUtil.customDialog = dialog;
        	dialog.show();
        }
	}
	

	
	/**
	 * 显示警告框
	 */
	public static void showMaterialDialogOneBtn(final Activity activity, String content ,boolean canceledOnTouchOutside) {
		final NormalDialog dialog = new NormalDialog(activity);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.btnNum(1)
				.content(content)
				.btnText(new String[] { "确定" })
				.btnTextColor(new int[] { activity.getResources().getColor(R.color.text_sync_titlecolor) }).show();
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Unlike showMaterialDialogOneBtn, this one adds a title and leaves the outside-touch
	 * behaviour at the library default.
	 */
	public static void showMaterialDialogOfOneBtn(final Activity activity ,String content, String title){
		final NormalDialog dialog = new NormalDialog(activity);
		dialog.btnNum(1)
		     .title(title)
		     .content(content)
		     .btnText(new String[]{"确定"})
		     .btnTextColor(new int[]{activity.getResources().getColor(R.color.text_sync_titlecolor)}).show();
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				
			}
		});
	}
	
	/**
	 * The extra keys "tittle" and "ulr" must match the keys the web view screen reads. The title
	 * is sent empty, and no result is requested.
	 */
	public static void switchNewsActivity(Context context ,String url) {
		Intent intent = new Intent(context, CustomYbtWebViewActivity_.class);
		intent.putExtra("tittle", "");
		intent.putExtra("ulr", url);
		context.startActivity(intent);
	}
}
