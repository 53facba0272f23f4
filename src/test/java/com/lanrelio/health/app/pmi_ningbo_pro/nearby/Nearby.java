package com.lanrelio.health.app.pmi_ningbo_pro.nearby;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the nearby tests share: the granted permissions a user gives, the map's markers, the rows of a list. */
final class Nearby {
    private Nearby() {
    }

    /** Backend stand-in up, the user at the location stand-in's default point, the permissions the screens ask for granted. */
    static void reset() {
        AppDriver.backend();
        System.clearProperty(LocationClient.PROPERTY_LOCATION);
        System.clearProperty(LocationClient.PROPERTY_TYPE);
        SDMemoryManage.getInstance(AppDriver.context()).Put("home_power_press", 0);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(AppDriver.context(), screen);
    }

    /** The next activity the app started, checked to be the expected screen, started. */
    static Activity next(Class<? extends Activity> screen) {
        Activity next = AppDriver.next();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen, next.getClass());
        return next;
    }

    static BaiduMap map(Activity activity, int mapId) {
        return ((MapView) activity.findViewById(mapId)).getMap();
    }

    static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) markers.add((Marker) overlay);
        }
        return markers;
    }

    /** The first text of each row the list's adapter shows (the place's name), in order. */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(firstText(row));
        }
        return names;
    }

    static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
