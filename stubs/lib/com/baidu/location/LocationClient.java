// Stand-in for the Baidu location SDK's client: no GPS, no network. It reports the position given
// by the system property "baidu.location" ("latitude,longitude", default 29.868336,121.543990 in
// Ningbo), with the city from "baidu.location.city" (default 宁波市). Setting "baidu.location.type" to
// one of the BDLocation error codes (62, 63, 167) makes it report that failure instead.
// Fixes are posted to the main looper: once after start(), or every scanSpan ms when the option's
// scan span is 1000 or more, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROPERTY_LOCATION = "baidu.location";
    public static final String PROPERTY_CITY = "baidu.location.city";
    public static final String PROPERTY_TYPE = "baidu.location.type";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        // The stand-in needs no context: the position comes from the settings above.
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        String typeSetting = System.getProperty(PROPERTY_TYPE);
        if (typeSetting != null && !typeSetting.trim().isEmpty()) {
            type = Integer.parseInt(typeSetting.trim());
        }
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation) {
            return new BDLocation(type, Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
        }
        double latitude = 29.868336;
        double longitude = 121.543990;
        String position = System.getProperty(PROPERTY_LOCATION);
        if (position != null && position.contains(",")) {
            String[] parts = position.split(",");
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        }
        String city = System.getProperty(PROPERTY_CITY, "宁波市");
        return new BDLocation(type, latitude, longitude, type == BDLocation.TypeGpsLocation ? 10f : 40f, city);
    }
}
