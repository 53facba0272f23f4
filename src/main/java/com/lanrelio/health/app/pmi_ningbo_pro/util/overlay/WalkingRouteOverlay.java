/*
 * Draws a walking route on a Baidu map: setData stores the route line, and getOverlayOptions
 * passes it to routeOptions with this class's line color. Call setData before addToMap, because a
 * null route draws nothing.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * 步行路线覆盖物
 */
public class WalkingRouteOverlay extends OverlayManager {

    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, 0xCC2E8B57);
    }
}
