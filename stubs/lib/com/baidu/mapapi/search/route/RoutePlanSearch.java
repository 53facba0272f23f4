// Stand-in for the Baidu search SDK's route planner: no road network, no network access. It plans
// one plausible route between the two points along a street-like L (first along the start's
// latitude, then along the end's longitude), with lengths from great-circle distances and times
// from a speed per mode (walking 1.2 m/s, cycling 4 m/s, driving 8 m/s; public transport: walk to
// a stop, bus at 6 m/s after a 5-minute wait, walk from the stop). A missing point or one at
// 0,0 (no fix) gives RESULT_NOT_FOUND, points less than 10 m apart ST_EN_TOO_NEAR. Results are
// posted to the main looper; after destroy() none is delivered.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double WALK_SPEED = 1.2, BIKE_SPEED = 4, DRIVE_SPEED = 8, BUS_SPEED = 6;
    private static final int BUS_WAIT = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        ERRORNO error = check(option.from, option.to);
        List<DrivingRouteLine> lines = new ArrayList<>();
        if (error == ERRORNO.NO_ERROR) {
            DrivingRouteLine line = new DrivingRouteLine();
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            for (LatLng[] leg : legs(option.from.location, option.to.location)) {
                int d = distance(leg);
                steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(leg), d, (int) Math.round(d / DRIVE_SPEED)));
            }
            fill(line, option.from, option.to, steps);
            lines.add(line);
        }
        final DrivingRouteResult result = new DrivingRouteResult(error, lines);
        deliver(() -> listener.onGetDrivingRouteResult(result));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        ERRORNO error = check(option.from, option.to);
        List<WalkingRouteLine> lines = new ArrayList<>();
        if (error == ERRORNO.NO_ERROR) {
            WalkingRouteLine line = new WalkingRouteLine();
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
            for (LatLng[] leg : legs(option.from.location, option.to.location)) {
                int d = distance(leg);
                steps.add(new WalkingRouteLine.WalkingStep(Arrays.asList(leg), d, (int) Math.round(d / WALK_SPEED)));
            }
            fill(line, option.from, option.to, steps);
            lines.add(line);
        }
        final WalkingRouteResult result = new WalkingRouteResult(error, lines);
        deliver(() -> listener.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        ERRORNO error = check(option.from, option.to);
        List<BikingRouteLine> lines = new ArrayList<>();
        if (error == ERRORNO.NO_ERROR) {
            BikingRouteLine line = new BikingRouteLine();
            List<BikingRouteLine.BikingStep> steps = new ArrayList<>();
            for (LatLng[] leg : legs(option.from.location, option.to.location)) {
                int d = distance(leg);
                steps.add(new BikingRouteLine.BikingStep(Arrays.asList(leg), d, (int) Math.round(d / BIKE_SPEED)));
            }
            fill(line, option.from, option.to, steps);
            lines.add(line);
        }
        final BikingRouteResult result = new BikingRouteResult(error, lines);
        deliver(() -> listener.onGetBikingRouteResult(result));
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (destroyed || option == null) return false;
        ERRORNO error = check(option.from, option.to);
        List<TransitRouteLine> lines = new ArrayList<>();
        if (error == ERRORNO.NO_ERROR) {
            // The option's city is never read here, while the SDK plans public transport within
            // that city.
            LatLng a = option.from.location, b = option.to.location;
            LatLng corner = new LatLng(a.latitude, b.longitude);
            // Stops a short walk from each end: 15% into the first leg, 85% into the second.
            LatLng stop1 = between(a, corner, 0.15), stop2 = between(corner, b, 0.85);
            List<TransitRouteLine.TransitStep> steps = new ArrayList<>();
            LatLng[] walk1 = {a, stop1}, bus = {stop1, corner, stop2}, walk2 = {stop2, b};
            int d1 = distance(walk1), d2 = distance(bus), d3 = distance(walk2);
            steps.add(new TransitRouteLine.TransitStep(TransitRouteStepType.WAKLING, Arrays.asList(walk1), d1, (int) Math.round(d1 / WALK_SPEED)));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteStepType.BUSLINE, Arrays.asList(bus), d2, BUS_WAIT + (int) Math.round(d2 / BUS_SPEED)));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteStepType.WAKLING, Arrays.asList(walk2), d3, (int) Math.round(d3 / WALK_SPEED)));
            TransitRouteLine line = new TransitRouteLine();
            fill(line, option.from, option.to, steps);
            lines.add(line);
        }
        final TransitRouteResult result = new TransitRouteResult(error, lines);
        deliver(() -> listener.onGetTransitRouteResult(result));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(Runnable callback) {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                callback.run();
            }
        });
    }

    private static ERRORNO check(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null
                || isZero(from.location) || isZero(to.location)) {
            return ERRORNO.RESULT_NOT_FOUND;
        }
        if (metres(from.location, to.location) < 10) {
            return ERRORNO.ST_EN_TOO_NEAR;
        }
        return ERRORNO.NO_ERROR;
    }

    private static boolean isZero(LatLng p) {
        return Math.abs(p.latitude) < 1e-6 && Math.abs(p.longitude) < 1e-6;
    }

    private static <T extends com.baidu.mapapi.search.core.RouteStep> void fill(
            com.baidu.mapapi.search.core.RouteLine<T> line, PlanNode from, PlanNode to, List<T> steps) {
        line.setStarting(RouteNode.location(from.location));
        line.setTerminal(RouteNode.location(to.location));
        line.setSteps(steps);
    }

    /** The L-shaped path as legs, leaving out a leg of no length. */
    private static List<LatLng[]> legs(LatLng a, LatLng b) {
        LatLng corner = new LatLng(a.latitude, b.longitude);
        List<LatLng[]> legs = new ArrayList<>();
        if (metres(a, corner) >= 1) legs.add(new LatLng[]{a, corner});
        if (metres(corner, b) >= 1) legs.add(new LatLng[]{corner, b});
        return legs.isEmpty() ? Collections.singletonList(new LatLng[]{a, b}) : legs;
    }

    private static LatLng between(LatLng a, LatLng b, double f) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
    }

    private static int distance(LatLng[] points) {
        double d = 0;
        for (int i = 1; i < points.length; i++) d += metres(points[i - 1], points[i]);
        return (int) Math.round(d);
    }

    private static double metres(LatLng p, LatLng q) {
        double lat1 = Math.toRadians(p.latitude), lat2 = Math.toRadians(q.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(q.longitude - p.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
