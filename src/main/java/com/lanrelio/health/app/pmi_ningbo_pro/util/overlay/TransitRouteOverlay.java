/*
 * Draws a transit route on a Baidu map: setData stores the route line, and getOverlayOptions
 * passes it to routeOptions with this class's line color. Call setData before addToMap, because a
 * null route draws nothing.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * 公交路线覆盖物
 */
public class TransitRouteOverlay extends OverlayManager {

    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, 0xCC1E90FF);
    }
}
