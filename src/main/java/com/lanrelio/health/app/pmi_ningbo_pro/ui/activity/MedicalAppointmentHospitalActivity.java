/*
 * Shows the user's position on a Baidu map with markers for nearby hospitals, so the user can pick
 * one to book an appointment. Once location permission is granted, startLocation starts location
 * updates. The first fix in LocationReceiver centres the map, starts a reverse geocode for the
 * address label and calls loadHospitals. Its response fills hospitals and draws one marker per
 * hospital that has coordinates. Confirming a marker's info window, or a pick returned from the
 * list screen under request code 4000, ends this screen with RESULT_OK and the hospital under
 * "medicalAppointHospital"; the back button ends it with RESULT_CANCELED.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择挂号医院
 */
public class MedicalAppointmentHospitalActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener {
    /**
     * Runs once the views are bound. It converts 100 dp to pixels for the bubble width and sets up
     * the title bar. It then asks for location permission, so map and location setup wait for that
     * answer.
     */
    public void initView() {
        bubbleWidth = AppUtil.dip2px(baseContext, 100);
        titleView.setText("附近医院选择");
        listButton.setVisibility(View.VISIBLE);
        listButton.setText("列表");
        requestLocationPermission();
    }

    /**
     * Read from the launching intent's "AES" extra and sent unchanged as the "AES" request
     * parameter.
     */
    String aesKey;

    /**
     * Read from the "CXRQ" extra and sent unchanged as the "CXRQ" request parameter.
     */
    String queryDate;

    TextView titleView;

    /**
     * Shows the address found by reverse-geocoding the first location fix.
     */
    TextView currentLocationView;

    /**
     * Opens the list screen with the last loaded hospitals.
     */
    TextView listButton;

    /**
     * Stays null until startLocation runs, so it stays null when permission is refused; the
     * lifecycle methods null-check it for that reason.
     */
    MapView mapView;

    BaiduMap baiduMap;

    LocationClient locationClient; // 地位服务

    /**
     * The info window most recently opened by onMarkerClick.
     */
    private InfoWindow infoWindow;

    GeoCoder geoCoder = null; // 搜索模块

    private int bubbleWidth;//气泡宽度

    /**
     * 是否第一次进入百度地图
     */
    boolean firstLocation = true;

    /**
     * 有号样式
     */
    BitmapDescriptor hospitalIcon = BitmapDescriptorFactory.fromResource(R.drawable.hospital_icon);

    /**
     * 无号样式
     */
    BitmapDescriptor unappointIcon = BitmapDescriptorFactory.fromResource(R.drawable.unappoint_hospital_icon);

    /**
     * The last response that came back successful with a non-empty list; it is passed whole to the
     * list screen under "data".
     */
    private MedicalAppointHospitalData hospitalData;

    /**
     * One listener instance receives every location fix for the life of the activity.
     */
    LocationReceiver locationReceiver = new LocationReceiver();


    /**
     * 启动权限判断
     */
    private void requestLocationPermission() {
        // RxPermissions emits a single Boolean, which is true only when both location permissions
        // are granted.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(this::onLocationPermissionResult);
    }


    /**
     * On refusal only a toast is shown, and no map or location client is set up.
     */
    void onLocationPermissionResult(Boolean result) {
        if (result) startLocation();
        else {
            showToast("定位失败，请在设置－应用程序开启相关权限");
        }
    }

    private void startLocation() {
        // The map view is looked up here rather than during view binding, so it is only touched
        // after permission is granted.
        mapView = (MapView) findViewById(R.id.id_map_frame);
        baiduMap = mapView.getMap();

        // 地图初始化
        // 构造BaiduMap对象
        geoCoder = GeoCoder.newInstance();
        // Reverse geocode results arrive in onGetReverseGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);

        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        // Turns on the my-location layer, which draws the data that LocationReceiver passes to
        // setMyLocationData.
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(this);
        // The listener is registered before start() so the first fix is not missed.
        locationClient.registerLocationListener(locationReceiver);//添加定义监听器进行定位

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        // Fixes come in Baidu's bd09ll latitude and longitude, and these same values are sent to
        // the hospital query.
        option.setCoorType("bd09ll"); // 设置坐标系
        // Asks for a fix every 1000 ms. Only the first fix centres the map and loads hospitals;
        // later fixes just move the location dot.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Sends the current map location with the AES and CXRQ values to the hospital service. The
     * request runs on the io scheduler and the result is delivered on the main thread to
     * handleHospitalData, or to handleLoadError on failure.
     */
    public void loadHospitals() {
        showLoading("数据加载中...");

        Map<String, String> params = new HashMap<>();
        // Relies on the location data set by LocationReceiver, which sets it just before calling
        // this method.
        MyLocationData data = baiduMap.getLocationData();
        // Coordinates go out as decimal strings via concatenation, for example 121.55 becomes
        // "121.55".
        params.put("longitude", "" + data.longitude);
        params.put("latitude", "" + data.latitude);
        params.put("AES", aesKey);
        params.put("CXRQ", queryDate);

        LogUtils.e("longitude:" + data.longitude + "    latitude:" + data.latitude + "     CXRQ:" + queryDate);

        ApiClient.createService("https://www.health-service.example", PublicQueryApi.class)
                .getMedicalAppointHospitals(PublicQueryApi.serviceName, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::handleHospitalData, this::handleLoadError);

    }


    /**
     * There are three outcomes. Success with a non-empty list replaces the list and redraws the
     * markers. Success with a null or empty list shows "暂无数据" and keeps the previous list and
     * markers. Failure shows a long toast with the server message, or "数据加载失败" when the response
     * is null.
     */
    void handleHospitalData(MedicalAppointHospitalData data) {
        dismissLoading();

        if (data != null && data.isSuccess()) {

            if (data.getData() != null && data.getData().size() > 0) {
                this.hospitalData = data;
                // The same list object is cleared and refilled rather than replaced.
                this.hospitals.clear();
                this.hospitals.addAll(data.getData());
                addHospitalMarkers(data.getData());
            } else {
                showToast("暂无数据");
            }

        } else {
            Toast.makeText(this, data == null ? "数据加载失败" : data.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the loading dialog first, then reports the error through the base activity.
     */
    void handleLoadError(Throwable throwable) {
        dismissLoading();
        showNetworkError(throwable);
        throwable.printStackTrace();
    }

    /**
     * 医院数据
     */
    private List<MedicalAppointHospital> hospitals = new ArrayList<>();

    /**
     * 添加气泡
     *
     * @param hospitals
     */
    private void addHospitalMarkers(List<MedicalAppointHospital> hospitals) {
        // Removes every overlay before drawing, so a reload does not leave duplicate markers.
        clearMarkers();//清除以前的Marker

        int surplusAppoingNumber = 0;//剩余可预约人数
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MedicalAppointHospital item : hospitals) {
            if (item != null) {
                try {
                    // Reset for each item, so a hospital without a valid count does not inherit
                    // the previous hospital's number.
                    surplusAppoingNumber = 0;
                    double lat, lon;
                    // A hospital missing either coordinate gets no marker.
                    if (StringUtil.isNotEmpty(item.getLatitude()) && StringUtil.isNotEmpty(item.getLongitude())) {
                        lat = Double.parseDouble(item.getLatitude());
                        lon = Double.parseDouble(item.getLongitude());
                    } else {
                        continue;
                    }

                    // 定义Maker坐标点
                    LatLng latLng = new LatLng(lat, lon);
                    // The count is parsed only when it is numeric; otherwise it stays 0 and the
                    // no-places icon is used.
                    if (StringUtil.isNotEmpty(item.getSurplusAppointNumber()) && StringUtil.isNumeric(item.getSurplusAppointNumber())) {
                        surplusAppoingNumber = Integer.parseInt(item.getSurplusAppointNumber());
                    }

                    MarkerOptions markerOptions;
                    // Example: a count of "3" gives hospitalIcon, while "0", "" or "abc" all give
                    // unappointIcon.
                    if (surplusAppoingNumber > 0) {
                        // 构建Marker图标
                        markerOptions = new MarkerOptions().position(latLng).icon(hospitalIcon).zIndex(5);
                    } else {
                        // 构建Marker图标
                        markerOptions = new MarkerOptions().position(latLng).icon(unappointIcon).zIndex(5);
                    }

                    // 在地图上添加Marker，并显示
                    Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                    // The hospital travels inside the marker's extra info under "info", the key
                    // onMarkerClick reads back.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", item);
                    marker.setExtraInfo(bundle);
                } catch (Exception e) {
                    // Any failure here, such as a malformed coordinate, skips only this hospital
                    // and the loop carries on with the rest.
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 清除覆盖物
     */
    public void clearMarkers() {
        baiduMap.clear();
    }

    /**
     * Releases the geocoder, stops location updates, recycles both icons, turns off the
     * my-location layer and destroys the map view. Each step is null-checked because startLocation
     * may never have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        if (hospitalIcon != null) {
            hospitalIcon.recycle();
        }
        if (unappointIcon != null) {
            unappointIcon.recycle();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view must receive pause and resume from the activity.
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

        // When the stored "home_power_press" flag is 1 and lockAvailable holds, opens the lock
        // pattern screen. It then resets the flag to 0 so the lock screen shows only once per
        // press.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    /**
     * 定位接口
     */
    public class LocationReceiver implements BDLocationListener {
        /**
         * Called for every fix, about once a second. Fixes are ignored until mapView exists.
         */
        @Override
        // 接收异步返回的定位结果，参数是BDLocation类型参数
        public void onReceiveLocation(BDLocation location) {
            // 如果百度地图为空则返回
            if (location == null || mapView == null) {
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            // Runs only for the first fix, because the flag is cleared at once. It
            // reverse-geocodes the position, animates to zoom level 15 there, and loads hospitals.
            // That load reads the location data set just above.
            if (firstLocation) {
                firstLocation = false;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 15.0f);
                //反向地理编码
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

                if (baiduMap != null) {
                    baiduMap.animateMapStatus(update);
                }

                loadHospitals();
            }
        }

    }

    /**
     * Closes the screen and reports that no hospital was chosen.
     */
    public void onBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onListButtonClick() {

        // The list opens only after a load has produced hospitals. Its choice comes back in
        // onActivityResult under request code 4000.
        if (hospitals != null && hospitals.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("data", hospitalData);
            intent.setClass(this, MedicalAppointmentHospitalListActivity_.class);
            startActivityForResult(intent, 4000);
        } else {
            SdCardBindingDialog.showMaterialDialogOneBtn(this, "附近暂无医院", true);
        }
    }

    /**
     * Only reverse geocoding is requested, so forward results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * The address label changes only on NO_ERROR; otherwise it keeps its previous text.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        //获取逆地址编码
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            currentLocationView.setText(reverseGeoCodeResult.getAddress());
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Centres the map on the tapped marker before showing the window.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        baiduMap.setMapStatus(update);

        Bundle bundle = marker.getExtraInfo();
        // Reads back the hospital stored under "info" in addHospitalMarkers.
        MedicalAppointHospital infoValue = (MedicalAppointHospital) bundle.get("info");
        // 创建InfoWindow展示的view
        View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_hospital_infowindow_view, null);
        LinearLayout infoWindowLayout = (LinearLayout) view.findViewById(R.id.id_hospitaldetail_bg);

        LinearLayout appoingView = (LinearLayout) view.findViewById(R.id.id_appoint_info);
        TextView tvhospitalName = (TextView) view.findViewById(R.id.tv_hospitalName);
        TextView tvhospitalAddress = (TextView) view.findViewById(R.id.tv_hospitalAddress);


        TextView tvAppointNumber = (TextView) view.findViewById(R.id.tv_appointNumber);
        TextView tv_beenappoint_number = (TextView) view.findViewById(R.id.tv_beenappoint_number);

        int appoingNumber = 0;
        if (infoValue != null) {

            if (StringUtil.isNotEmpty(infoValue.getHospitalName())) {
                tvhospitalName.setText(infoValue.getHospitalName());
            }

            if (StringUtil.isNotEmpty(infoValue.getHospitalAddress())) {
                tvhospitalAddress.setText(infoValue.getHospitalAddress());
            }

            // A count above 0 shows the remaining places on the bookable background. A count of 0
            // or less shows the already-booked number on the no-places background. A non-numeric
            // count shows neither line and leaves appoingNumber at 0.
            if (StringUtil.isNotEmpty(infoValue.getSurplusAppointNumber()) && StringUtil.isNumeric(infoValue.getSurplusAppointNumber())) {
                appoingNumber = Integer.parseInt(infoValue.getSurplusAppointNumber());
                if (appoingNumber > 0) {
                    infoWindowLayout.setBackgroundResource(R.drawable.hospital_icon_bg);
                    appoingView.setVisibility(View.VISIBLE);
                    tvAppointNumber.setText("剩余可预约人数：" + infoValue.getSurplusAppointNumber() + "人");
                } else {
                    infoWindowLayout.setBackgroundResource(R.drawable.unappoint_hospital_icon_bg);
                    tv_beenappoint_number.setVisibility(View.VISIBLE);
                    tv_beenappoint_number.setText("已预约" + infoValue.getAlreadyAppointNumber() + "人");
                }
            }


        }
        // appoingNumber is reassigned above, so it is copied to a final variable for the lambda to
        // capture.
        final int finalAppoingNumber = appoingNumber;
        final MedicalAppointHospital finalInfoValue = infoValue;
        view.setOnClickListener(v -> onInfoWindowConfirm(finalAppoingNumber, finalInfoValue, v));

        // The window is placed 120 pixels above the marker position so it sits over the icon.
        infoWindow = new InfoWindow(view, marker.getPosition(), -120);
        baiduMap.showInfoWindow(infoWindow);

        // Returning true marks the marker tap as handled.
        return true;
    }


    /**
     * If places remain, finishes with the hospital as the result. Otherwise it closes the window
     * and tells the user there are no places.
     */
    final void onInfoWindowConfirm(int finalAppoingNumber, MedicalAppointHospital finalInfoValue, View view) {
        if (finalAppoingNumber > 0) {
            Intent intent = new Intent();
            intent.putExtra("medicalAppointHospital", finalInfoValue);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            baiduMap.hideInfoWindow();
            showToast("暂无可预约名额");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // Tapping anywhere on the map closes an open info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are not handled here.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the list screen's choice on as this screen's result, or null when no data came
        // back. The list screen's own back and map buttons finish without RESULT_OK, so this
        // screen stays open after them.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            MedicalAppointHospital hospital = data != null ? (MedicalAppointHospital) data.getSerializableExtra("medicalAppointHospital") : null;
            Intent intent = new Intent();
            intent.putExtra("medicalAppointHospital", hospital);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
