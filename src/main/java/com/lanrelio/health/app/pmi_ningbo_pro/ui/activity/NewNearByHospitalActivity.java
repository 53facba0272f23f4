/*
 * Shows nearby places of the category chosen by the title extra, both on a map and in a swipeable
 * pager around the user's position. When the location and storage permissions are granted, initMap
 * starts a location client. Its first fix centres the map, asks the geocoder for an address and
 * calls loadNearbyHospitals. The server result is kept in hospitalList, copied into the pager
 * items and drawn as markers in the same order, so marker i belongs to page i. Selecting a page
 * highlights its marker, and tapping a marker moves the pager; the category code from
 * getHospitalType goes with every request and with the list and search screens.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SortUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewNearByHospitalActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * View fields are assigned by the subclass's view binding before setupViews runs.
     */
    TextView locationText;

    TextView titleView;

    ViewPager viewPager;

    TextView showMapButton;

    /**
     * Read from the "title" intent extra; it sets both the heading and the category code.
     */
    String title;

    /**
     * The adapter pages over items, which handleHospitalData refills in place rather than
     * replacing.
     */
    ClassifyPagerAdapter<ViewCreator> adapter;

    List<ViewCreator> items;

    /**
     * Markers in pager order; stays null until the first successful load.
     */
    List<Marker> markers;

    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    GeoCoder geoCoder = null;


    /**
     * Cleared by the first location callback, so centring, reverse geocoding and the server
     * request happen once while later fixes only move the location dot.
     */
    boolean isFirstLocate = true;
    BaiduLocationReceiver locationListener = new BaiduLocationReceiver();

    /**
     * Icon for the selected page's marker; markerIconDim is used for the rest. Both are recycled
     * in onDestroy.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marki);
    BitmapDescriptor markerIconDim = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    /**
     * New results are appended here on each successful load and never removed.
     */
    private List<NearByHospitalDTO> hospitalList = new ArrayList<>();
    /**
     * Checks run in this order, so a title containing both substrings gives 1. A missing title
     * is treated as the default hospital title.
     */
    private int getHospitalType() {
        if (title == null || title.contains("医院")) {
            //附近医院
            return 1;
        } else if (title.contains("一卡通")) {
            //更多一卡通
            return 3;
        } else {
            //附近药店
            return 0;
        }
    }

    /**
     * Builds the query from the map's stored location data, so it depends on setMyLocationData
     * having run, as the first location callback ensures. The request runs on an IO thread,
     * delivers on the main thread and is tied to the activity lifecycle, and the result or error
     * goes to handleHospitalData or handleLoadError.
     */
    public void loadNearbyHospitals() {
        showLoading("数据加载中...");
        HashMap<String, String> params = new HashMap<>();
        MyLocationData location = baiduMap.getLocationData();
        params.put("longitude", location.longitude + "");
        params.put("latitude", location.latitude + "");
        params.put("distance", "1");
        params.put("keyWord", "");
        params.put("county", "");
        params.put("level", "");
        /**
         *	附近搜索药店类型 有名字包含一卡通字符的就是更多一卡通
         */
        params.put("type", getHospitalType() + "");
        PublicQueryApi queryApi = ApiClient.createService("http://www.service.example", PublicQueryApi.class);
        queryApi.getNearbyPharmacies(PublicQueryApi.serviceName, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<NearByHospitalData>bindToLifecycle())
                .subscribe(this::handleHospitalData, this::handleLoadError);
    }

    /**
     * Tags each entry with the current category and appends it to hospitalList, then for hospitals
     * (type 1) re-sorts the list through SortUtil by distance and level. The pager and the markers
     * are both rebuilt from that same list, and the first marker gets the highlighted icon to
     * match page 0.
     */
    void handleHospitalData(NearByHospitalData data) {
        dismissLoading();
        if (data != null && data.isSuccess()) {
            if (data.getResult() != null
                    && data.getResult().size() > 0) {


                for (NearByHospitalDTO dto : data.getResult()) {
                    /**
                     * 加入当前列表的type
                     */
                    dto.setType(getHospitalType());
                    hospitalList.add(dto);
                }
                if (hospitalList.size() > 0
                        && getHospitalType() == 1) {
                    hospitalList = SortUtil.sortBydistanceAndLevel(hospitalList);
                }

                // Cleared and refilled so the adapter receives the new contents.
                items.clear();
                items.addAll(hospitalList);
                adapter.refreshAll(this, items);
                if (markers == null) {
                    markers = new ArrayList<>();
                } else {
                    markers.clear();
                }
                for (NearByHospitalDTO item : hospitalList) {
                    if (item != null) {
                        MarkerOptions markerOptions = item.buildMarkerOptions();
                        markers.add((Marker) baiduMap.addOverlay(markerOptions));
                    }
                }
                if (markers.size() != 0) {
                    markers.get(0).setIcon(markerIcon);
                }
            } else {
                showToast("暂无数据");
            }

        } else {
            // A failed response shows the server's message; a null body shows the generic failure
            // text instead.
            Toast.makeText(this, (data == null ? "数据加载失败" : data.getMsg()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Errors from the request end here; the loading indicator is closed before the error is shown.
     */
    void handleLoadError(Throwable t) {
        dismissLoading();
        showNetworkError(t);
        t.printStackTrace();
    }

    // A successful result from the list screen closes this screen as well
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4000 is the request code used by openHospitalList.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder, stops location updates, turns off the location layer, recycles
        // both marker bitmaps and destroys the map view last; each step is guarded because initMap
        // only runs after permission is granted.
        super.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (markerIcon != null) {
            markerIcon.recycle();
        }
        if (markerIconDim != null) {
            markerIconDim.recycle();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mapView stays null until permission is granted, so the lifecycle forwarding is guarded.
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
        // When the stored flag is 1 and lockAvailable is set, the lock-pattern screen opens and
        // the flag is reset to 0, so it is shown once per flag set.
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            if (lockAvailable) {
                final Intent intent = new Intent();

                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(R.anim.roll_up, R.anim.roll);
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

    /**
     * Called from onViewChanged once views are bound. Falls back to the default heading when the
     * title is null or empty, and creates the list and adapter only if they are missing. It then
     * attaches the page listener and requests permissions, which is what starts the map.
     */
    public void setupViews() {
        titleView.setText((title == null || title.isEmpty() ? "附近医院" : title));
        showMapButton.setVisibility(View.VISIBLE);
        showMapButton.setText("列表");
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new ClassifyPagerAdapter<>(this, items);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaves exactly one marker highlighted, the one at the selected page's index.
                for (int i = 0; i < markers.size(); i++) {
                    if (i != position) {
                        markers.get(i).setIcon(markerIconDim);
                    } else {
                        markers.get(i).setIcon(markerIcon);
                    }
                }
            }
        });
        requestPermissions();

    }

    /**
     * Runs only after permissions are granted. Registers this activity as the geocoder listener
     * and onMarkerClicked as the marker handler, and enables the location layer. It then starts
     * the client with GPS on, bd09ll coordinates and a 1000 ms scan span, so onReceiveLocation is
     * called about once a second.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.id_map_frame);
        baiduMap = mapView.getMap();

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        baiduMap.setOnMarkerClickListener(this::onMarkerClicked);

        // Open Location
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Maps the tapped marker back to its page through its position in markers.
     */
    boolean onMarkerClicked(Marker marker) {
        final int index = markers.indexOf(marker);
        viewPager.setCurrentItem(index);
        return false;
    }

    private void requestPermissions() {
        // RxPermissions emits true only when all four permissions are granted.
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
    }

    void onPermissionResult(Boolean granted) {
        if (granted) {
            initMap();
        } else {
            showToast("定位失败，请在设置－应用程序开启位置和存储权限");
        }
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Text for the dialog openHospitalList shows when nothing has loaded; types 1 and 3 share the
     * hospital wording.
     */
    private String getEmptyMessage() {
        if (getHospitalType() == 1) {
            return "附近暂无医院";
        } else if (getHospitalType() == 3) {
            return "附近暂无医院";
        } else {
            return "附近暂无药店";
        }
    }

    /**
     * With loaded results, opens the list screen with the current coordinates, distance "2", the
     * title and type, waiting for a result under request code 4000; otherwise shows a one-button
     * dialog. The coordinates are left out if the map or its location data is missing.
     */
    public void openHospitalList() {
        if(hospitalList!=null&&hospitalList.size()>0) {
            final Intent intent = new Intent();
            if(baiduMap != null){
                MyLocationData location = baiduMap.getLocationData();
                if(location != null){
                    intent.putExtra("longitude", location.longitude + "");
                    intent.putExtra("latitude", location.latitude + "");
                }
            }
            intent.putExtra("distance", "2");
            intent.putExtra("keyWord", "");
            intent.putExtra("title", title);
        /**
         *	附近搜索药店类型 有名字包含一卡通字符的就是更多一卡通
         */
            intent.putExtra("type", getHospitalType());
            intent.setClass(this, NearByHospitalListActivity_.class);
            startActivityForResult(intent, 4000);
        }else{
            SdCardBindingDialog.showMaterialDialogOneBtn(this,getEmptyMessage(),true);
        }
    }

    /**
     * Starts the search screen with distance "1", the title and the type. It sends 0.0 coordinates
     * when there is no map, and none when the map exists without location data.
     */
    public void openSearch() {
        final Intent intent = new Intent();
        if(baiduMap != null){
            MyLocationData location = baiduMap.getLocationData();
            if(location != null){
                intent.putExtra("longitude", location.longitude + "");
                intent.putExtra("latitude", location.latitude + "");
            }
        }else{
            intent.putExtra("longitude", 0.0 + "");
            intent.putExtra("latitude", 0.0 + "");
        }
        intent.putExtra("distance", "1");
        intent.putExtra("keyWord", "");
        intent.putExtra("title", title);
        /**
         *	附近搜索药店类型 有名字包含一卡通字符的就是更多一卡通
         */
        intent.putExtra("type",getHospitalType());
        intent.setClass(this, NearBySearchActivity_.class);
        startActivity(intent);
    }

    /**
     * Only reverse geocoding is requested, so this callback has nothing to handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Only a successful lookup updates the address label; a failure keeps the previous text.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            locationText.setText(reverseGeoCodeResult.getAddress());
        }
    }

    /**
     * Receives fixes from the location client registered in initMap.
     */
    public class BaiduLocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores empty fixes and any call made while no map view exists.
            if (bdLocation == null || mapView == null) {
                return;
            }

            // Accuracy comes from the fix radius and the direction is fixed at 100;
            // loadNearbyHospitals and the open methods read back the data stored here.
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(data);
            Log.d("NearByLocation", "Location longitude[" + bdLocation.getLongitude() + "],latitude[" + bdLocation.getLatitude() + "]");

            if (isFirstLocate) {
                isFirstLocate = false;
                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Zoom level 15, centred on the first fix.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(ll, 15f);

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

                if (baiduMap != null) {
                    baiduMap.animateMapStatus(update);
                }
                // Called after setMyLocationData above, so the query has coordinates to send.
                loadNearbyHospitals();
            }
        }
    }
}
