/*
 * Shows a Baidu map route from the device's current position to a hospital or agency passed in, by
 * walking, transit, driving or cycling. initView fixes the target coordinates and asks for
 * permissions, and only when they are granted does initMap create the map, a location client and
 * the route search. The first usable location fix records the start point and city, then starts a
 * transit search. Later choices in the radio group start other searches through
 * searchButtonProcess. Each answer arrives in one of the four onGet...RouteResult callbacks, which
 * draws the result's first route line as an overlay and zooms the map to it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByAgencyDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.overlay.BikingRouteOverlay;
import com.lanrelio.health.app.pmi_ningbo_pro.util.overlay.DrivingRouteOverlay;
import com.lanrelio.health.app.pmi_ningbo_pro.util.overlay.OverlayManager;
import com.lanrelio.health.app.pmi_ningbo_pro.util.overlay.TransitRouteOverlay;
import com.lanrelio.health.app.pmi_ningbo_pro.util.overlay.WalkingRouteOverlay;

/**
 * 地图路线规划界面
 */
public class NearByAgencyRoutePlanActiviy extends BaseActivity implements OnGetRoutePlanResultListener {


    /**
     * The four mode buttons and their group are bound from the layout before initView runs; their
     * ids are compared in checkedChangeListener and searchButtonProcess.
     */
    RadioButton transitButton;
    RadioButton bikeButton;
    RadioButton driveButton;
    RadioButton walkButton;
    RadioGroup radioGroup;
    TextView titleView;
    LocationClient locationClient;
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * 定位相关
     */
    public MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Start point of every search; stays 0.0, 0.0 until the first usable location fix sets it, so
     * a search started earlier plans from that point.
     */
    public double currentLat, currentLng;
    /**
     * 搜索相关
     */
    RoutePlanSearch routePlanSearch = null;
    /**
     * Set to -1 by every successful route callback; the walking callback reads the line at
     * selectedIndex + 1, which is index 0.
     */
    int selectedIndex = -1;
    /**
     * Route line on display; searchButtonProcess clears it and a successful callback sets it to
     * the result's first line.
     */
    RouteLine routeLine = null;
    OverlayManager routeOverlay = null;
    /**
     * Read by all four overlay subclasses; while false they supply no start or end icon.
     */
    boolean showMarkers = false;
    NearByHospitalDTO hospitalDTO;
    NearByAgencyDTO agencyDTO;
    /**
     * Compared with 2 in initView to choose the agency's coordinates over the hospital's; it is 0
     * when the intent carries no "type" extra.
     */
    int type;
    double targetLat, targetLng;
    /**
     * City for transit searches, taken from the first location fix; searchButtonProcess replaces
     * null or empty with a fixed default before it searches.
     */
    String city;
    private TextView titleText = null;
    /**
     * Lets only the first usable fix set the start point and start the automatic search; later
     * fixes only update the location layer.
     */
    boolean firstLocation = true;

    /**
     * 初始化布局
     */
    public void initView() {
        // Runs once the views are bound and the intent extras are read. It sets the target, hooks
        // up the mode buttons, then asks for permissions, which leads on to initMap.
        titleView.setText("位置详情");
        // Agency coordinates are numeric, hospital coordinates are strings. A missing or empty
        // coordinate counts as 0, as the agency's does; Double.parseDouble throws
        // NumberFormatException on other non-numeric text. If neither branch applies, the target
        // stays at 0.0, 0.0.
        if (agencyDTO != null && type == 2) {
            targetLat = agencyDTO.getLatitude();
            targetLng = agencyDTO.getLongitude();
        } else if (hospitalDTO != null) {
            targetLat = StringUtil.isEmpty(hospitalDTO.getLatitude()) ? 0 : Double.parseDouble(hospitalDTO.getLatitude());
            targetLng = StringUtil.isEmpty(hospitalDTO.getLongitude()) ? 0 : Double.parseDouble(hospitalDTO.getLongitude());
        }
        // Registered before the map exists; a mode chosen before initMap finds baiduMap and
        // routePlanSearch null, so searchButtonProcess then skips both the clearing and the
        // search.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        requestLocationPermission();
    }


    private void requestLocationPermission() {
        // Asks for the two location permissions together with storage read and write;
        // RxPermissions emits true only when every one is granted, and the answer goes to
        // onLocationPermissionResult.
        RxPermissions.getInstance(this).request(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> onLocationPermissionResult(granted));
    }

    void onLocationPermissionResult(Boolean aBoolean) {
        // True leads to initMap; false only shows a toast, leaving the map, location client and
        // route search unset for the rest of the activity.
        if (aBoolean) {
            initMap();
        } else {
            showToast("定位失败，请在设置－应用程序开启位置和存储权限");
        }
    }

    public void initMap() {
        // Called only after permissions are granted; the location listener and route callbacks
        // registered here drive everything that follows.
        mapView = (MapView) findViewById(R.id.bmapViews);
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(myLocationListener); //注册监听
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms until the listener stops the client.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        // Fixes arrive asynchronously in myLocationListener, which stops this client after the
        // first usable fix.
        locationClient.start();

        // 初始化搜索模块，注册事件监听
        routePlanSearch = RoutePlanSearch.newInstance();
        // The activity itself receives all four kinds of route result.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
    }

    public void onClick(View view) {
        // Reached from the back button's click listener; other ids do nothing.
        switch (view.getId()) {
            case R.id.btn_back://返回
                onBackPressed();
                break;
        }
    }


    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each checked id starts the matching search; the checks are separate ifs, but an id
            // matches at most one button.
            if (checkedId == transitButton.getId()) {
                searchButtonProcess(transitButton);
            }
            if (checkedId == driveButton.getId()) {
                searchButtonProcess(driveButton);
            }
            if (checkedId == walkButton.getId()) {
                searchButtonProcess(walkButton);
            }
            if (checkedId == bikeButton.getId()) {
                searchButtonProcess(bikeButton);
            }

        }
    };

    /**
     * 响应路线规划按钮点击事件
     *
     * @param v 路线规划按钮
     */
    public void searchButtonProcess(View v) {
        // 重置浏览节点的路线数据
        routeLine = null;
        // Removes the previous route overlay and markers so only the new route shows; skipped
        // before initMap.
        if (baiduMap != null) {
            baiduMap.clear();
        }
        Log.e("tag", "latitude:" + targetLat + "   longitude:" + targetLng + "  currlatitude:" + currentLat + "  currlongitude" + currentLng);
        // 处理搜索按钮响应
        //路径规划使用
        LatLng currLatLng = new LatLng(currentLat, currentLng);
        LatLng targetLatLng = new LatLng(targetLat, targetLng);
        // 设置起终点信息
        PlanNode startNode = PlanNode.withLocation(currLatLng);
        // Both points are built from raw coordinates, so the search needs no address lookup.
        PlanNode endNode = PlanNode.withLocation(targetLatLng);
        // Writes the field itself, so later transit searches reuse the default too; only transit
        // uses the city.
        if (city == null || "".equals(city)) {
            city = "宁波";
        }
        // The view's id, not the radio group's state, picks the mode; the location listener passes
        // transitButton directly. With routePlanSearch null the search is skipped and no message
        // appears; otherwise the answer arrives asynchronously in a callback below.
        if (v.getId() == R.id.btn_drive) {
            if (routePlanSearch != null) {
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(startNode).to(endNode));
            }
        }
        if (v.getId() == R.id.btn_transit) {
            if (routePlanSearch != null) {
                routePlanSearch.transitSearch((new TransitRoutePlanOption())
                        .from(startNode).city(city).to(endNode));
            }
        }
        if (v.getId() == R.id.btn_walk) {
            if (routePlanSearch != null) {
                routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(startNode).to(endNode));
            }
        }
        if (v.getId() == R.id.btn_bike) {
            if (routePlanSearch != null) {
                routePlanSearch.bikingSearch((new BikingRoutePlanOption())
                        .from(startNode).to(endNode));
            }
        }
    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error code shows a toast and leaves the map as searchButtonProcess
        // cleared it, so the check below always holds once reached.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(NearByAgencyRoutePlanActiviy.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            // With selectedIndex just set to -1 this reads index 0, the same line given to
            // setData; like the other callbacks it relies on the result holding at least one route
            // line.
            routeLine = walkingRouteResult.getRouteLines().get(selectedIndex + 1);
            WalkingRouteOverlay overlay = new WalkingRouteMarkerOverlay(baiduMap);
            // The new overlay becomes the map's marker click listener, replacing the previous
            // route's.
            baiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            // setData must come first; addToMap draws the line and zoomToSpan fits the camera
            // around it.
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // Same flow as the walking callback: an error shows a toast, success draws the first
        // transit line and zooms to it.
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(NearByAgencyRoutePlanActiviy.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            routeLine = transitRouteResult.getRouteLines().get(0);
            TransitRouteOverlay overlay = new TransitRouteMarkerOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(transitRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }


    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Same flow as the walking callback, for the first driving line.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(NearByAgencyRoutePlanActiviy.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            routeLine = drivingRouteResult.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new DrivingRouteMarkerOverlay(baiduMap);
            routeOverlay = overlay;
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(drivingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        // Same flow as the walking callback, for the first cycling line.
        if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(NearByAgencyRoutePlanActiviy.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            selectedIndex = -1;
            routeLine = bikingRouteResult.getRouteLines().get(0);
            BikingRouteOverlay overlay = new BikingRouteMarkerOverlay(baiduMap);
            routeOverlay = overlay;
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(bikingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }


    /**
     * 定制RouteOverly
     */
    private class DrivingRouteMarkerOverlay extends DrivingRouteOverlay {

        public DrivingRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * showMarkers is read each time the overlay asks for the icon, so its value at drawing
         * time decides whether a start icon appears.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * 定制RouteOverly
     */
    private class WalkingRouteMarkerOverlay extends WalkingRouteOverlay {

        public WalkingRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Same icon rule as the driving overlay, for walking routes.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * 定制RouteOverly
     */
    private class TransitRouteMarkerOverlay extends TransitRouteOverlay {
        public TransitRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        /**
         * Same icon rule as the driving overlay, for transit routes.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }
        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * 定制RouteOverly
     */
    private class BikingRouteMarkerOverlay extends BikingRouteOverlay {
        public BikingRouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Same icon rule as the driving overlay, for cycling routes.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * 定位请求类
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // onDestroy nulls mapView, so a fix arriving after the activity is destroyed returns
            // here without touching the map.
            if (location == null || mapView == null)
                return;
            // A failed fix carries no usable coordinates; the client keeps running for the next one.
            int locType = location.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation)
                return;

            // Accuracy is the fix's radius, while the direction is fixed at 100 rather than read
            // from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            /**
             * 当获取本地的定位成功，停止地图sdk的定位
             */
            locationClient.stop();

            // The client is stopped on every usable fix, but only the first one sets the start
            // point and city and centres the map on the fix at zoom 15 before searching.
            if (firstLocation) {
                firstLocation = false;
                currentLat = location.getLatitude();
                currentLng = location.getLongitude();
                // getCity may give null or empty; searchButtonProcess then substitutes its default
                // city.
                city = location.getCity();
                Log.e("tag", "currlatitude:" + currentLat + "   currlongitude:" + currentLng + " city:" + city);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 15.0F);
                if (baiduMap != null)
                    baiduMap.animateMapStatus(u);
                // Starts the default transit search without marking the transit button as checked
                // in the radio group.
                searchButtonProcess(transitButton);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        LogUtils.e("地图进入onpause()..");
        // Baidu's MapView needs the activity's pause, resume and destroy forwarded to it; each
        // call is skipped while the map does not exist yet.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.e("地图进入onresume()..");
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // When the stored flag is 1 and locking is enabled, the lock pattern screen opens and the
        // flag resets to 0, so it shows once per press.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops locating and destroys the route search before the map, then nulls mapView so the
        // location listener ignores any later fix.
        LogUtils.e("地图进入ondestory()..");
        // 退出时销毁定位
        if (locationClient != null) {
            locationClient.stop();
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

        super.onDestroy();
    }

}
