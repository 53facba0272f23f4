/*
 * Manages one group of Baidu map overlays. Subclasses supply the options, addToMap turns them into
 * overlays and remembers them, removeFromMap takes them off again, and zoomToSpan fits the view to
 * them. The remembered list is the state these methods share, so zoomToSpan and onMarkerClick see
 * only the overlays added by the last addToMap. routeOptions builds the start marker, end marker
 * and step lines used by the route subclasses.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.lanrelio.health.app.pmi_ningbo_pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：把一组覆盖物加到地图上、移除，并把视野缩放到能看见全部覆盖物。
 * 子类给出要画的覆盖物；线路子类用 {@link #routeOptions} 画起点、终点和路线。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;
    /**
     * Holds only the overlays this manager added; removeFromMap empties it.
     */
    private final List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** 要加到地图上的覆盖物 */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** 起点图标，返回 null 时用默认的起点图标 */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** 终点图标，返回 null 时用默认的终点图标 */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** 先移除上一次加的覆盖物，再加当前的 */
    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        // Removing the previous overlays first keeps repeated calls from stacking copies of the
        // same overlays.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlayList.add(baiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    /** 缩放地图，使所有覆盖物都在视野内 */
    public void zoomToSpan() {
        // With nothing added there are no bounds to build, so the map is left as it is; call this
        // after addToMap.
        if (baiduMap == null || overlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlayList) {
            // Only markers and polylines count toward the bounds; other overlay kinds are skipped.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }

    /** 点击的是本覆盖物的标注时返回 true（已处理） */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Nothing here registers this listener with the map. Clicks on markers from other sources
        // return false, which leaves them to other handling.
        return overlayList.contains(marker);
    }

    /** 线路的覆盖物：每一步一条折线，加上起点、终点标注 */
    protected List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> routeLine, int lineColor) {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        if (routeLine.getAllStep() != null) {
            for (RouteStep step : routeLine.getAllStep()) {
                // A polyline needs at least two points, so steps with fewer are skipped.
                if (step.getWayPoints() != null && step.getWayPoints().size() >= 2) {
                    options.add(new PolylineOptions().points(step.getWayPoints()).width(10).color(lineColor).zIndex(0));
                }
            }
        }
        if (routeLine.getStarting() != null) {
            BitmapDescriptor start = getStartMarker();
            // Markers use zIndex 10 and lines use 0, so the start and end icons are drawn over the
            // route.
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).zIndex(10)
                    .icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.drawable.icon_st)));
        }
        if (routeLine.getTerminal() != null) {
            BitmapDescriptor terminal = getTerminalMarker();
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).zIndex(10)
                    .icon(terminal != null ? terminal : BitmapDescriptorFactory.fromResource(R.drawable.icon_en)));
        }
        return options;
    }
}
