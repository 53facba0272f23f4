// Stand-in for the Baidu map SDK's map view: an empty FrameLayout holding one BaiduMap; it draws
// no tiles. The map's info window view is shown as its child.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public final class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!SDKInitializer.isInitialized()) {
            Log.w("MapView", "SDKInitializer.initialize was not called before creating a MapView");
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (!destroyed) {
            destroyed = true;
            map.clear();
        }
    }
}
