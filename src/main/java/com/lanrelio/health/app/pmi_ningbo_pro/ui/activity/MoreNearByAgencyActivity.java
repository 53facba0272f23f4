/*
 * Lists agencies near a location. The subclass fills latitude, longitude and distance from intent
 * extras and calls loadAgencies once the views are bound. loadAgencies attaches the adapter and
 * queries PublicQueryApi on an IO thread. onAgenciesLoaded replaces the list contents on the main
 * thread, and handleLoadError shows the failure; both dismiss the loading indicator.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ClassifyAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreNearByAgencyActivity extends BaseActivity{
    //根据距离更多
    ListView listView;

    //附近位置距离
    String distance;

    String latitude;
    String longitude;

    TextView mapButton;

    TextView titleView;

    /**
     * This is the same list instance the adapter was built with. It is cleared and refilled rather
     * than replaced, so the adapter keeps pointing at current data.
     */
    List<ItemViewCreator> agencies;
    ClassifyAdapter<ItemViewCreator> agencyAdapter;

    public void loadAgencies() {
        titleView.setText("附近机构");
        mapButton.setVisibility(View.VISIBLE);
        // The list and adapter are created lazily, so a repeated call reuses them instead of
        // orphaning the adapter.
        if (null == agencies) {
            agencies = new ArrayList<>();
        }
        if (null == agencyAdapter) {
            agencyAdapter = new ClassifyAdapter<>(this, agencies);
        }
        listView.setAdapter(agencyAdapter);
        String keyWord = "";
        Map<String, String> stringStringMap = new HashMap<>();
        // Concatenating with "" turns a null coordinate into the text "null" rather than throwing.
        stringStringMap.put("longitude", longitude + "");
        stringStringMap.put("latitude", latitude + "");
        stringStringMap.put("distance", null != distance ? distance : "2");
        stringStringMap.put("keyWord", keyWord);
        showLoading("数据加载中...");
        ApiClient.createService("http://www.service.example", PublicQueryApi.class)
                .getNearByAgencies(PublicQueryApi.serviceName, stringStringMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(this::onAgenciesLoaded, this::handleLoadError);
    }

    /**
     * A null or unsuccessful response leaves the current list untouched. The parameter shadows the
     * field, so this.agencies refers to the adapter's list.
     */
    void onAgenciesLoaded(NearByAgencyData agencies) {
        dismissLoading();
        if (null != agencies && agencies.isSuccess()) {
            this.agencies.clear();
            this.agencies.addAll(agencies.getResult());
            agencyAdapter.refreshList(this.agencies);
            agencyAdapter.notifyDataSetChanged();
        }
    }

    void handleLoadError(Throwable throwable) {
        throwable.printStackTrace();
        dismissLoading();
        showNetworkError(throwable);
    }

    @Override
    protected void onResume(){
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

    public void goBack(){
        onBackPressed();
    }

}
