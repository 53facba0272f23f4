/*
 * Shows one nearby facility from a NearByHospitalDTO. showDetails picks labels by type: type 0
 * gets pharmacy texts, and other types get hospital texts. Type 3 also hides the address block.
 * Tapping the address opens NearByAgencyRoutePlanActiviy_ when there is a usable address, and a
 * RESULT_OK returned for request 4000 is passed up before this screen closes.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

public class MoreNearByHospitalDetailActivity extends BaseActivity {
    ImageView hospitalImage;

    TextView nameText;

    //机构类型
    TextView typeText;

    //等级
    TextView levelText;

    //营业时间
    TextView timeText;

    //是否是医保定点
    TextView medicalText;

    TextView addressText;

    TextView descriptionText;

    TextView switchView;

    TextView introTitleText;

    TextView noText;

    /**
     * The subclass sets this from the "data" extra. If it is null, showDetails only sets the title
     * and hides the level row.
     */
    NearByHospitalDTO hospital;

    TextView titleText;

    TextView addressTypeText;

    LinearLayout addressLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a screen started with request code 4000 returns RESULT_OK, this forwards RESULT_OK
        // to its own caller and closes.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void showDetails() {
        titleText.setText("附近医院");
        // The level row is hidden before the null check, so it is hidden even when there is no
        // data.
        levelText.setVisibility(View.GONE);
        if (null != hospital) {
            LogUtils.e("结算类别:" + hospital.getYbjslb() + "  医保等级:" + hospital.getYydj());
            // Type 0 gets pharmacy title, intro and switch texts. Any other type gets the hospital
            // texts and leaves switchView unchanged.
            if (hospital.getType() == 0) {
                titleText.setText("附近药店");
                introTitleText.setText("药店简介");
                timeText.setText("服务时间：暂无");
                medicalText.setText(getString(R.string.string_html_hospital_detail_is_medical, hospital.getIsMedical()));
                switchView.setText("网上购药");
            } else {
                titleText.setText("附近医院");
                introTitleText.setText("医院简介");
                timeText.setText("服务时间：暂无");
                medicalText.setText(getString(R.string.string_html_hospital_detail_is_medical, hospital.getIsMedical()));
            }
            // The string resources are formatted with the value and then parsed as HTML, so markup
            // in the resource renders as styled text.
            noText.setText(Html.fromHtml(getString(hospital.getType() == 0 ? R.string.string_html_near_medicare_no : R.string.string_html_near_hospital_no, hospital.getOrgNo())));
            // An empty value hides the whole type row rather than showing an empty label.
            if (StringUtil.isNotEmpty(hospital.getYbjslb())) {
                typeText.setText(Html.fromHtml(getString(R.string.string_html_near_medicare_type, hospital.getYbjslb())));
            } else {
                typeText.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(hospital.getYydj())) {
                levelText.setText(Html.fromHtml(getString(R.string.string_html_near_detail_level, hospital.getYydj())));
            }
            nameText.setText(hospital.getOrgName());
            hospitalImage.setVisibility(View.GONE);
            // Both branches set the same address label. Only the address text differs: an empty
            // address shows "-", which openRoutePlan treats as no address.
            if (StringUtil.isNotEmpty(hospital.getAddress())) {
                addressTypeText.setText(getString(hospital.getType() == 0 ? R.string.string_medicare_address : R.string.string_hospital_address));
                addressText.setText(hospital.getAddress());
            } else {
                addressTypeText.setText(getString(hospital.getType() == 0 ? R.string.string_medicare_address : R.string.string_hospital_address));
                addressText.setText("-");
            }
            if (StringUtil.isNotEmpty(hospital.getBz())) {
                descriptionText.setText(hospital.getBz());
            } else {
                descriptionText.setText("暂无");
            }
        }
        // This check runs after the labels are set, so type 3 gets hospital texts and then loses
        // its address block.
        if (null != hospital && hospital.getType() == 3) {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //最小化后再启动应用返回上一个界面点击电源键时判断是否锁屏
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent lockPattern = new Intent();
            lockPattern.setClass(getBaseContext(), LockPatternActivity_.class);
            this.startActivity(lockPattern);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    /**
     * Opens the route plan only for a non-null hospital whose address is neither empty nor "-".
     * The whole DTO is passed as the nearByHospitalDTO extra.
     */
    public void openRoutePlan() {
        if (null != hospital && StringUtil.isNotEmpty(hospital.getAddress()) && !"-".equals(hospital.getAddress())) {
            Intent intent = new Intent(getBaseContext(), NearByAgencyRoutePlanActiviy_.class);
            intent.putExtra("nearByHospitalDTO", hospital);
            startActivity(intent);
        } else {
            showToast("地址为空无法在地图上显示该位置");
        }
    }

    public void goBack(){
        onBackPressed();
    }

}
