/*
 * Security settings screen. refreshViews fills in the title and shows or hides entries based on
 * the stored user's real-name fields. btnClick maps each tapped view id to the screen it opens.
 * onActivityResult closes this screen with a result when some of those screens report OK. onResume
 * can put the pattern lock in front.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;

public class SecurityGuardActivity extends BaseActivity {

    public static final String className = SecurityGuardActivity.class.getName();
    TextView titleView;
    TextView medicineChangeView;
    TextView balancePwdView;
    String userName;
    String openPayFlag;
    private UserInfo userInfo;

    public void refreshViews() {
        titleView.setText("安全中心");
        userInfo = app.loadUserInfo();
        // With no stored user, only the title is set, and the entries keep their current
        // visibility.
        if (userInfo == null) {
            return;
        }
        userName = userInfo.getUserName();
        String isRealName = userInfo.getIsRealName();
        String realNameStatus = userInfo.getRealNameStatus();
        // The medicine change entry is hidden when isRealName is "1" or realNameStatus is "0"; for
        // example, isRealName "0" with status "2" shows it.
        if (isRealName.equalsIgnoreCase("1") || realNameStatus.equalsIgnoreCase("0")) {
            medicineChangeView.setVisibility(View.GONE);
        } else {
            medicineChangeView.setVisibility(View.VISIBLE);
        }

        // The balance password entry is only ever made visible here, never hidden.
        if (isRealName.equalsIgnoreCase("1")) {
            balancePwdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int press = sdMemoryManage.getInteger("home_power_press");
        boolean available = sdMemoryManage.getBoolean(userName + "lock_isavalable");
        // Opens the lock only when the stored press flag is 1 and the lock is enabled for this
        // user name. The flag is then reset to 0, so the next resume does not open it again unless
        // the flag is set once more.
        if (press == 1 && available) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_modify_password4SecurityGuardActivity:
                startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 770);
                break;
            case R.id.ll_bind_phone4SecurityGuardActivity:
                startActivityForResult(new Intent(this, BindMobileActivity_.class), 769);
                break;
            case R.id.id_btn_medicine_no_change:
                startActivityForResult(new Intent(this, MedicineChangeActivity_.class), 16385);
                break;
            case R.id.tv_balance_pwd:
                // Read from the stored user at tap time, so the choice between the two payment
                // screens follows the latest saved value.
                openPayFlag = app.loadUserInfo().getIsOpenpay();
                Intent intent = new Intent();
                if ("1".equals(openPayFlag)) {
                    intent.setClass(this, SettlementPwdActivity_.class);
                } else {
                    intent.setClass(this, OpenMobilePayActivity_.class);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK from request 769 or 770 (the bind phone or modify password screen) is passed up
        // unchanged, and this screen closes.
        if ((requestCode == 769
                || requestCode == 770) &&
                resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
            return;
        }
        // An OK from the medicine change request is reported upward as 516 instead.
        if (requestCode == 16385 && resultCode == RESULT_OK) {
            setResult(516);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
