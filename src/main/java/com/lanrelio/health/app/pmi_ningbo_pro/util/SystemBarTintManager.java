/*
 * Colors the activity's status bar and switches its icons between dark and light.
 * setStatusBarTintEnabled(true) must be called before setStatusBarTintResource, which otherwise
 * does nothing.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：把状态栏设为给定颜色，并可切换深色图标。
 */
public class SystemBarTintManager {
    private final Window window;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled) {
            // The bar color only applies when the window draws the system bar backgrounds and the
            // status bar is not translucent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public void setStatusBarTintResource(int colorResId) {
        if (statusBarTintEnabled) {
            window.setStatusBarColor(window.getContext().getResources().getColor(colorResId));
        }
    }

    /** Dark status bar icons when dark is true, light ones otherwise. */
    public void setStatusBarDarkMode(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so the other UI
        // visibility flags stay as they are.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // This flag asks for dark icons, suited to a light bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
