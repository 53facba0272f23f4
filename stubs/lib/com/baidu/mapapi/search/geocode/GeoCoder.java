// Stand-in for the Baidu search SDK's geocoder: no address database, no network. A point is named
// "<city>(latitude, longitude)附近", the city coming from the system property "baidu.location.city"
// (default 宁波市), the one the location stand-in reports. The result is posted to the main looper;
// a missing point gives RESULT_NOT_FOUND. After destroy() no result is delivered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            String city = System.getProperty("baidu.location.city", "宁波市");
            String address = String.format(Locale.US, "%s(%.5f, %.5f)附近", city,
                    option.location.latitude, option.location.longitude);
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address, option.location);
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
