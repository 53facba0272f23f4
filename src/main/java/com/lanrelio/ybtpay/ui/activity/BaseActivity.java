/*
 * Common base for the SDK's screens. onCreate tints the status bar when titleBarEnabled is set,
 * records the base context, adds the activity to the ActivityStack singleton and fetches the
 * PreferenceStore singleton; onDestroy removes the activity from the stack again. It also keeps
 * one loading dialog, which showLoading creates lazily and dismissLoading discards, and returns
 * resources with a default Configuration applied. Subclasses receive async task results through
 * the empty onResult.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanrelio.ybtpay.R;
import com.lanrelio.ybtpay.ui.view.LoadingDialog;
import com.lanrelio.ybtpay.util.ActivityStack;
import com.lanrelio.ybtpay.util.PreferenceStore;
import com.lanrelio.ybtpay.util.ResultCallback;
import com.lanrelio.ybtpay.util.StatusBarHelper;

public class BaseActivity extends Activity implements ResultCallback {
    public PreferenceStore preferenceHelper;
    public Context baseContext;
    private LoadingDialog loadingDialog = null;
    /**
     * Read in onCreate right after super.onCreate, so a subclass must change it in a field
     * initializer or before calling super.onCreate for it to take effect.
     */
    protected boolean titleBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.titleBarEnabled) {
            setStatusBarColor(R.color.title_bar_color);
        }
        baseContext = getBaseContext();
        // Paired with removeActivity in onDestroy, so subclasses that override either method must
        // still call super.
        ActivityStack.getInstance().addActivity(this);
        preferenceHelper = PreferenceStore.getInstance(getApplicationContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Empty default so subclasses can pass themselves as a task listener and override only when
     * they need the result.
     */
    @Override
    public void onResult(int code, String result) {
    }

    /**
     * 显示Toast
     *
     * @param message
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Resources getResources() {//让字体不受系统字体大小变化的影响
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();//设置为默认值
        // The default configuration is reapplied on every getResources call, not just once.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 显示等待窗口
     */
    public void showLoading(String tip) {
        if (!this.isFinishing()) {
            // The dialog is built once with the first tip; later calls reuse it and ignore their
            // tip until dismissLoading clears it.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createLoadingDialog(BaseActivity.this, tip);
            }
            LoadingDialog.showLoadingDialog(this, loadingDialog);
        }
    }

    /**
     * 关闭等待窗口
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoading build a new dialog with its own tip.
            loadingDialog = null;
        }
    }

    private void onFlagChanged(boolean isOpen) {

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (isOpen) {

            winParams.flags |= bits;

        } else {

            winParams.flags &= ~bits;

        }

        win.setAttributes(winParams);
    }

    /**
     * set Status Bar Color
     *
     * @param color
     */
    public void setStatusBarColor(final int color) {

        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and go straight to
        // StatusBarHelper.
        if (Build.VERSION.SDK_INT >= 19) {
            onFlagChanged(true);
        }

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);

        statusBarHelper.setTintEnabled(true);

        statusBarHelper.setTintResource(color);

        statusBarHelper.apply(true, BaseActivity.this);

    }
}
