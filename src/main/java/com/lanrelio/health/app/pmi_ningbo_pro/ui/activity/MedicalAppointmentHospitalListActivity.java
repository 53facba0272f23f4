/*
 * Lists the hospitals passed from the map screen and returns the one picked. initView takes the
 * list out of the "data" extra, turns off pull-to-refresh and load-more, and shows the items
 * through the adapter. A tap on a hospital with places left finishes with RESULT_OK and the
 * hospital under "medicalAppointHospital". The map screen passes that on as its own result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.MedicalAppointmentHospitalAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择挂号医院
 */
public class MedicalAppointmentHospitalListActivity extends BaseActivity {

    PullToRefreshListView refreshListView;


    private MedicalAppointmentHospitalAdapter adapter;

    ListView listView;

    /**
     * Filled from the "data" extra before initView runs.
     */
    MedicalAppointHospitalData hospitalData;

    TextView showMapButton;

    TextView titleView;

    public void initView() {
        titleView.setText("附近医院选择");
        showMapButton.setVisibility(View.VISIBLE);

        // Replaces the empty default list with the received one; without data the adapter gets the
        // empty list.
        if (hospitalData != null) this.hospitals = hospitalData.getData();

        // Both pull directions are off, because the list is fixed and never reloaded here.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);

        listView = refreshListView.getRefreshableView();

        listView.setHeaderDividersEnabled(false);

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));

        listView.setDividerHeight(1);

        // The adapter is created only once, even if initView runs again.
        if (adapter == null) {
            adapter = new MedicalAppointmentHospitalAdapter(baseContext, hospitals);
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);


    }

    /**
     * 医院数据
     */
    private List<MedicalAppointHospital> hospitals = new ArrayList<>();

    final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into hospitals.
        MedicalAppointHospital item = hospitals.get(position);

        int surplusAppoingNumber = 0;//剩余可预约人数

        // Example: a count of "2" returns the hospital and finishes, "0" shows the no-places
        // toast, and an empty or non-numeric count does nothing.
        if (StringUtil.isNotEmpty(item.getSurplusAppointNumber()) && StringUtil.isNumeric(item.getSurplusAppointNumber())) {
            surplusAppoingNumber = Integer.parseInt(item.getSurplusAppointNumber());
            if (surplusAppoingNumber > 0) {
                Intent intent = new Intent();
                intent.putExtra("medicalAppointHospital", item);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast("暂无可预约名额");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same one-time lock check as the map screen, which clears the flag after opening the lock
        // pattern screen.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    /**
     * Finishes without setting a result, so the map screen gets the default RESULT_CANCELED and
     * stays open.
     */
    public void onBackClick() {
        finish();
    }

    /**
     * Going back to the map is just finishing, because the map screen is still underneath.
     */
    public void onShowMapClick() {
        finish();
    }

}
