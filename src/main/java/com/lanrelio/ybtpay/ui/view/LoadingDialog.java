/*
 * Builds and shows a modal loading dialog whose style, layout and view ids are resolved by name
 * through ResourceUtil. createLoadingDialog sets the content view and message and makes outside
 * touches not cancel it. showLoadingDialog must be given a dialog built that way, because it looks
 * up the animated image in that layout before showing.
 */
package com.lanrelio.ybtpay.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.ybtpay.util.ResourceUtil;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog createLoadingDialog(Context context, String msg) {

        LoadingDialog loadingDialog = new LoadingDialog(context,ResourceUtil.getResourceId(context,"CustomProgressDialog","style"));
        loadingDialog.setContentView(ResourceUtil.getResourceId(context,"common_dialog_loading_layout","layout"));
        android.view.WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        loadingDialog.setCanceledOnTouchOutside(false);

        // The message is set only if the layout has this text view.
        TextView textView = (TextView) loadingDialog.findViewById(ResourceUtil.getResourceId(context,"id_tv_loadingmsg","id"));
        if (textView != null) {
            textView.setText(msg);
        }
        return loadingDialog;
    }

    public static void showLoadingDialog(Context context, LoadingDialog loadingDialog) {
        if (loadingDialog != null) {
            ImageView loadingImageView = (ImageView) loadingDialog.findViewById(ResourceUtil.getResourceId(context,"loadingImageView","id"));
            // The image's background must be an AnimationDrawable, or this cast throws. It is
            // started before the dialog is shown.
            AnimationDrawable drawable = (AnimationDrawable) loadingImageView.getBackground();
            drawable.start();

            loadingDialog.show();

        }
    }

}
