/*
 * Shows a WebView page's JavaScript alert, confirm and prompt calls, and its geolocation requests,
 * as native AlertDialogs with a fixed title, built on the constructor's context. Button clicks and
 * dialog cancellation answer the WebView through the result or callback object it passed in.
 * Progress, title and file chooser events go to optional callback objects. Without a callback,
 * progress and title events are dropped and file choosing is reported as cancelled.
 */
package com.lanrelio.ybtpay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class CustomWebChromeClient extends WebChromeClient {
	
	/**
	 * Used to build every dialog; onJsAlert casts it to Activity, so a non-Activity context makes
	 * that method throw ClassCastException.
	 */
	private Context context;
	
	public CustomWebChromeClient(Context context){
		this.context = context;
	}
	
	public interface ProgressCallback {
		void onProgress(WebView webView, int newProgress);
	}

	public interface TitleCallback {
		void onTitleChanged(WebView webView, String title);
	}

	/**
	 * The return value is passed back to the WebView as onShowFileChooser's result; an
	 * implementation that returns true must later call filePathCallback.
	 */
	public interface FileChooserCallback {
		boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams);
	}

	private ProgressCallback progressCallback;
	private TitleCallback titleCallback;
	private FileChooserCallback fileChooserCallback;

	public void setProgressCallback(ProgressCallback progressCallback) {
		this.progressCallback = progressCallback;
	}

	public void setTitleCallback(TitleCallback titleCallback) {
		this.titleCallback = titleCallback;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// The third invoke argument is retain; passing false means the choice is not remembered,
		// so the same origin is asked again next time.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("医保通").setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				}).setNeutralButton("拒绝", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				});

		// Cancelling the dialog counts as denial, so the request is answered even when no button
		// is pressed.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.invoke(origin, false, false);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Activity activity = (Activity) context;
		// When the activity is gone or closing, no dialog is shown; returning true stops WebView
		// from showing its own.
		if (activity == null || activity.isFinishing()) {
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("医保通").setMessage(message)
				.setPositiveButton("确定", null);

		// 屏蔽所有按键
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming every key, back included, leaves the OK button as the only way to
				// close the dialog.
				return true;
			}
		});

		// 禁止响应按back键的事件
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
		// Page script therefore resumes at once, while the dialog is still on screen.
		result.confirm();// 对话框未绑定事件，直接confirm
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// OK makes JavaScript confirm() return true; Cancel, or cancelling the dialog, makes it
		// return false.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("医保通").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});

		// 屏蔽所有按键
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Key events are only logged at verbose level and then consumed, so back does not
				// close the dialog.
				Log.v("onJsConfirm", "keyCode==" + keyCode + "event="
						+ event);
				return true;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("医保通").setMessage(message);
		// Single-line input built on the WebView's context, prefilled with the page's default
		// value.
		final EditText et = new EditText(view.getContext());
		et.setSingleLine();
		et.setText(defaultValue);
		builder.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The typed text becomes the return value of JavaScript prompt(); Cancel, or
				// cancelling the dialog, makes prompt() return null.
				result.confirm(et.getText().toString());
			}
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});

		// 屏蔽所有按键
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				Log.v("onJsPrompt", "keyCode==" + keyCode + "event="
						+ event);
				return true;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress is forwarded only when a callback is set; super is not called.
		if (progressCallback != null) {
			progressCallback.onProgress(view, newProgress);
		}
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (titleCallback != null) {
			titleCallback.onTitleChanged(view, title);
		}
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		// Delegates the whole request, including the return value, to the callback when one is
		// set.
		if (fileChooserCallback != null) {
			return fileChooserCallback.showFileChooser(webView, filePathCallback, fileChooserParams);
		}
		// Without a callback, the request is answered with null and true is returned, which
		// WebView treats as the user cancelling, so the page can open a chooser again.
		filePathCallback.onReceiveValue(null);
		return true;
	}

}
