/*
 * Shows a single agency's name, address, telephone and postal code, and lets the user call it or
 * open route planning. The subclass sets agency from the intent before showAgency fills the views.
 * Phone taps request the CALL_PHONE permission and pass the result to startCallIfGranted. Address
 * taps hand the agency to the route planning screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;

public class NearByAgencyDetailActivity extends BaseActivity {

    /**
     * Stays null when the intent carries no "data" extra; showAgency and the phone case check for
     * that.
     */
    NearByAgencyDTO agency;

    TextView agencyNameText;
    TextView addressText;
    TextView phoneText;
    TextView titleText;
    TextView postalText;

    /**
     * Copied from the agency in showAgency; in this class they are only written to the log.
     */
    private String latitude;
    private String longitude;

    /**
     * Called by the subclass once the views are bound; with no agency only the title is set.
     */
    public void showAgency() {
        titleText.setText("附近机构");
        if (agency != null) {
            agencyNameText.setText(agency.getAgencyName());
            addressText.setText(agency.getAgencyAddress());
            phoneText.setText(agency.getTelephone());
            postalText.setText(agency.getZipCode());
            latitude = agency.getCurrlatitude();
            longitude = agency.getCurrlongitude();
            Log.i("tag","latitude:"+latitude+" longitude:"+longitude);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same lock-screen check as the agency map screen: the "home_power_press" flag of 1 opens
        // the lock pattern once, then resets to 0.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.tv_agency_phone:
                if (agency == null) {
                    break;
                }
                // The call intent is built before the permission request so the lambda can capture
                // it; the URI is "tel:" followed by the agency's telephone.
                final Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + agency.getTelephone());
                intent.setData(data);
                RxPermissions.getInstance(this).request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> startCallIfGranted(intent, granted));
                break;
            case R.id.tv_agency_address:
                // The route screen receives the agency under "nearByAgencyDTO" and type 2.
                Intent intentAddress = new Intent(getBaseContext(),NearByAgencyRoutePlanActiviy_.class);
                intentAddress.putExtra("nearByAgencyDTO",agency);
                intentAddress.putExtra("type",2);
                startActivity(intentAddress);
                break;
            default:
                break;
        }
    }

    /**
     * A granted permission starts the call; a denial shows a toast asking the user to enable the
     * permission in settings.
     */
    final void startCallIfGranted(final Intent intent, final Boolean aBoolean) {
        if (aBoolean) {
            startActivity(intent);
        } else {
            showToast("电话拨打失败，请在设置－应用程序开启相关权限");
        }
    }
}
