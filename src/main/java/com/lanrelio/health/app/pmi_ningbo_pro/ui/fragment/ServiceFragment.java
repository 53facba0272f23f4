/*
 * Holds the discovery screen's view fields and its click handlers, which a subclass binds to the
 * layout. onNearbyClick opens the nearby screen with a title chosen by view id. onServiceClick
 * switches on the view id to open either a native list screen or CustomYbtWebViewActivity_ with a
 * versioned query URL. Both use activity and app from BaseFragment, so they need the fragment to
 * be attached and created.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByHospitalListActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewNearByHospitalActivity_;

public class ServiceFragment extends BaseFragment {

    /**
     * Assigned by the subclass's view binding; nothing in this class sets them.
     */
    ViewGroup dynamicServiceContainer;//动态添加的
    TextView medicareDrugView;
    TextView serviceTitleView;
    TextView treatmentQueryView;

    /**
     * Throws NullPointerException if called before serviceTitleView is bound.
     */
    public void setupTitle() {
        serviceTitleView.setText("公共");
    }

    public void onNearbyClick(View view) {
        Intent in = new Intent();
        String title="";
        // Only tv_nearby_hospital gets the hospital title; any other id, such as
        // tv_nearby_pharmacy, gets the pharmacy title and opens the same activity.
        if (view.getId()==R.id.tv_nearby_hospital){
            title="附近医院";
        }else{
            title="附近药店";
        }
        in.putExtra("title", title);
        in.setClass(activity, NewNearByHospitalActivity_.class);
        startActivity(in);
    }

    /**
     * 服务
     * 医保机构查询、
     * 医保药品查询、
     * 医保诊疗项目查询、
     * 医保耗材查询、
     * 一卡通医院查询
     */
    public void onServiceClick(View view) {
        Intent intent;
        // Ids with no case do nothing. The yikatong case passes type 3 in a Bundle. The web cases
        // append ?version=<versionCode> to the URL. The material catalog case sets no "tittle"
        // extra.
        switch (view.getId()) {
            case R.id.tv_yikatong_hospital:
                intent = new Intent(activity, NearByHospitalListActivity_.class);
                Bundle bd = new Bundle();
                bd.putString("title", "一卡通");
                bd.putInt("type", 3);
                intent.putExtras(bd);
                startActivity(intent);
                break;
            case R.id.tv_agency_check://机构

                intent = new Intent(activity, NearByAgencyActivity_.class);
                intent.putExtra("title", "附近机构");
                startActivity(intent);
                break;

            case R.id.tv_MedicareDrugQuery://查询
                intent = new Intent(activity, CustomYbtWebViewActivity_.class);
                intent.putExtra("tittle", "医保药品查询");
                intent.putExtra("ulr", PublicQueryApi.drugsListUrl+"?version="+ app.versionCode);
                startActivity(intent);
                break;
            case R.id.llyTreatmentItemQuery://查询
                intent = new Intent(activity, CustomYbtWebViewActivity_.class);
                intent.putExtra("tittle", "诊疗项目查询");
                intent.putExtra("ulr", PublicQueryApi.clinicsListUrl+"?version="+ app.versionCode);
                startActivity(intent);
                break;
            case R.id.tv_materialCatalogCheck://查询
                intent = new Intent(activity, CustomYbtWebViewActivity_.class);
                intent.putExtra("ulr", PublicQueryApi.stuffListUrl+"?version="+ app.versionCode);
                startActivity(intent);
                break;
        }
    }
}
