package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.Dialog;

/**
 * 当前显示的自定义 loading 对话框（SdCardBindingDialog.showCustomDialog 打开）。
 */
public class DialogUtil {
    static Dialog customDialog;

    /** Dismisses the custom loading dialog if one is showing. */
    public static void cancelCustomDialog() {
        Dialog dialog = customDialog;
        customDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
