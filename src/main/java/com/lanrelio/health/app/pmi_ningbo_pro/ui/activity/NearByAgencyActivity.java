/*
 * Shows agencies near the device's position on a Baidu map, together with a horizontal pager of
 * agency cards. Once location permissions are granted, initMap prepares the map and geocoder, and
 * startLocation begins location updates every second. The first fix centres the map, starts a
 * reverse geocode for the address label and calls loadNearbyAgencies. The server response fills
 * agencyItems for the pager and adds a marker per non-null agency to markers, and page changes and
 * marker taps keep the highlighted marker in step with the pager. Lifecycle callbacks forward to
 * the MapView and release the location client, geocoder and icons.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ClassifyPagerAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ViewCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearByAgencyActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Filled from the "title" intent extra by loadIntentExtras in the subclass.
     */
    String title;

    /**
     * View fields stay null until the subclass's onViewChanged binds them from the layout.
     */
    ViewPager viewPager;
    TextView currentLocationText;
    TextView showMapButton;

    TextView titleText;
    ClassifyPagerAdapter<ViewCreator> pagerAdapter;
    /**
     * Backing list shared with pagerAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    List<ViewCreator> agencyItems;
    /**
     * Holds a marker per non-null agency in result order, so marker index i is meant to match
     * pager page i.
     */
    List<Marker> markers;
    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    /**
     * Created in initMap; reverse geocode results come back to this activity's
     * onGetReverseGeoCodeResult.
     */
    GeoCoder geoCoder = null;
    /**
     * Both icons are created when the activity is constructed and recycled in onDestroy.
     */
    BitmapDescriptor selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marki);
    BitmapDescriptor defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    /**
     * Stays true until the first location fix, so centring, reverse geocoding and loading happen
     * once even though fixes arrive every second.
     */
    boolean locationPending = true;
    /**
     * Appended to on each successful load; btnClick only checks whether it is non-empty before
     * opening the list screen.
     */
    List<NearByAgencyDTO> agencies = new ArrayList<>();

    /**
     * Uses the map's current location data as the query centre, so it must run after
     * setMyLocationData; onLocationReceived calls it right after setting that data.
     */
    public void loadNearbyAgencies() {
        showLoading("数据加载中...");
        Map<String, String> params = new HashMap<>();
        MyLocationData locationData = baiduMap.getLocationData();
        // Coordinates are in bd09ll, the type set in startLocation, and are sent as strings built
        // by concatenation.
        params.put("longitude", locationData.longitude + "");
        params.put("latitude", locationData.latitude + "");
        params.put("distance", "1");
        params.put("keyWord", "");
        // The request runs on the io scheduler and is observed on the main thread, so
        // onAgenciesLoaded and onLoadError can touch views directly.
        ApiClient.createService("http://www.agency-service.example", PublicQueryApi.class)
                .getNearByAgencies(PublicQueryApi.serviceName, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onAgenciesLoaded, this::onLoadError)
        ;
    }

    void onAgenciesLoaded(NearByAgencyData agencyData) {
        dismissLoading();
        // A null or unsuccessful response shows the server message, or a fixed text when the
        // response is null, and leaves the pager and markers as they were.
        if (agencyData == null || !agencyData.isSuccess()) {
            Toast.makeText(this, agencyData == null ? "数据加载失败" : agencyData.getMsg(), Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing and adding into the same list keeps the reference that pagerAdapter was built
        // with.
        agencyItems.clear();
        agencyItems.addAll(agencyData.getResult());
        pagerAdapter.refreshAll(this, agencyItems);
        // Reset so marker indexes restart at 0, in line with the refreshed pager.
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            markers.clear();
        }
        for (NearByAgencyDTO agency : agencyData.getResult()) {
            agencies.add(agency);
            // A null entry gets no marker.
            if (agency != null) {
                Marker marker = (Marker) baiduMap.addOverlay(agency.buildMarkerOptions());
                markers.add(marker);
            }
        }
        // The pager starts at page 0, so the first marker is highlighted to match.
        if (markers.size() != 0) {
            markers.get(0).setIcon(selectedMarkerIcon);
        }
    }

    void onLoadError(Throwable exception) {
        dismissLoading();
        showNetworkError(exception);
        exception.printStackTrace();
    }

    /**
     * Location updates are stopped first so no further fixes arrive. Setting mapView to null also
     * makes any late onLocationReceived call return early, and the icons are recycled only after
     * the map that uses them is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (selectedMarkerIcon != null) {
            selectedMarkerIcon.recycle();
        }
        if (defaultMarkerIcon != null) {
            defaultMarkerIcon.recycle();
        }
    }

    @Override
    protected void onPause() {
        // The Baidu MapView needs the activity's pause and resume forwarded to it.
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // When the "home_power_press" flag is 1 and locking is available, the lock pattern screen
        // opens. The flag is then reset to 0, so the screen opens only once per press.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    /**
     * Called by the subclass after the view fields are bound. Permissions are requested last
     * because the map and location setup wait for the grant.
     */
    public void setupViews() {
        if (markers == null) {
            markers = new ArrayList<>();
        }

        titleText.setText("附近机构");

        showMapButton.setVisibility(View.VISIBLE);
        showMapButton.setText("列表");
        // The cast assumes the pager's parent is a LinearLayout; the height becomes 120 dp
        // converted to pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        lp.height = AppUtil.dip2px(baseContext, 120);
        viewPager.setLayoutParams(lp);

        setupViewPager();
        requestLocationPermissions();
    }

    private void requestLocationPermissions() {
        // RxPermissions emits a single Boolean for the whole request, which is true only when all
        // four permissions are granted.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
    }

    /**
     * On denial the map is never initialised and baiduMap stays null, a case btnClick handles.
     */
    void onPermissionResult(Boolean granted) {
        if (granted) {
            initMap();
            startLocation();
        } else {
            showToast("定位失败，请在设置－应用程序开启位置和存储权限");
        }
    }

    /**
     * Both navigation cases pass the current coordinates as strings, distance "2" and an empty
     * keyword, with request code 4000.
     */
    public void btnClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.id_btn_text: {
                // 跳转搜索界面
                Intent intent = new Intent();
                // When baiduMap is null the search screen gets "0.0" coordinates. When the map
                // exists but has no fix yet, no coordinates are added at all.
                if (baiduMap != null) { // 存储经纬度
                    MyLocationData locationData = baiduMap.getLocationData();
                    if (locationData != null) {
                        intent.putExtra("longitude", locationData.longitude + "");
                        intent.putExtra("latitude", locationData.latitude + "");
                    }
                } else {
                    intent.putExtra("longitude", "0.0");
                    intent.putExtra("latitude", "0.0");
                }
                intent.putExtra("distance", "2");
                intent.putExtra("keyWord", "");

                intent.setClass(NearByAgencyActivity.this, NearByAgencySearchActivity_.class);
                startActivityForResult(intent, 4000);
                break;
            }
            case R.id.id_btn_show_map: {
                // The list screen opens only after at least one agency has loaded; otherwise a
                // one-button dialog says there are none nearby.
                if(agencies != null && agencies.size() > 0) {
                    Intent intent = new Intent();
                    if (baiduMap != null) { // 存储经纬度
                        MyLocationData locationData = baiduMap.getLocationData();
                        if (locationData != null) {
                            intent.putExtra("longitude", locationData.longitude + "");
                            intent.putExtra("latitude", locationData.latitude + "");
                        }
                    }
                    intent.putExtra("distance", "2");
                    intent.putExtra("keyWord", "");

                    intent.setClass(NearByAgencyActivity.this, MoreNearByAgencyActivity_.class);
                    startActivityForResult(intent, 4000);
                } else {
                    SdCardBindingDialog.showMaterialDialogOneBtn(this, "附近暂无机构", true);
                }

                break;
            }
        }
    }

    /**
     * Requests a fix every 1000 ms with GPS enabled, in bd09ll, so the coordinates match the map's
     * own system.
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this::onLocationReceived);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);

        // 设置坐标类型为百度经纬度坐标
        option.setCoorType("bd09ll");

        // 设置发起定位请求的间隔
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Each fix refreshes the map's location layer with the fix radius as accuracy and a fixed
     * direction of 100.
     */
    void onLocationReceived(BDLocation bdLocation) {
        if (bdLocation == null || mapView == null) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(100)
                .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        // First fix only: the map animates to the position at zoom 15, the address label is looked
        // up and the agencies are loaded.
        if (locationPending) {
            locationPending = false;
            LatLng currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(currentLocation, 15.0f);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLocation));
            if (baiduMap != null) {
                baiduMap.animateMapStatus(msu);
            }
            loadNearbyAgencies();
        }
    }

    private void setupViewPager() {
        // The null checks let repeated calls reuse the existing list and adapter.
        if (agencyItems == null) {
            agencyItems = new ArrayList<>();
        }
        if (pagerAdapter == null) {
            pagerAdapter = new ClassifyPagerAdapter<>(this, agencyItems);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Only the selected page's marker gets selectedMarkerIcon: with 3 markers,
                // selecting page 1 gives markers 0 and 2 the default icon and marker 1 the
                // selected one.
                for (int i = 0; i < markers.size(); i++) {
                    if (i != index) {
                        markers.get(i).setIcon(defaultMarkerIcon);
                    } else {
                        markers.get(i).setIcon(selectedMarkerIcon);
                    }
                }
            }
        });
    }

    /**
     * Must run before startLocation, because onLocationReceived uses baiduMap and geoCoder.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.id_map_frame);
        baiduMap = mapView.getMap();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        baiduMap.setOnMarkerClickListener(this::onMarkerClick);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Moves the pager to the tapped marker's position; the page listener then updates the marker
     * icons.
     */
    boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        viewPager.setCurrentItem(index);
        return false;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The address label changes only on a result without error; otherwise it keeps its
        // previous text.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            currentLocationText.setText(result.getAddress());
        }
    }
}
