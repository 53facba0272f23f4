/*
 * Draws a driving route on a Baidu map: setData stores the route line, and getOverlayOptions hands
 * it to routeOptions with this class's line color. Call setData before addToMap, because a null
 * route draws nothing.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * 驾车路线覆盖物
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, 0xCC3A7BD7);
    }
}
