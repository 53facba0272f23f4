// Stand-in for FlycoDialog (not served by any registry): the click listener of a dialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
