// Stand-in for the Baidu search SDK's biking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * Steps here carry only points, distance and duration; the SDK's biking step also gives entrance
 * and exit nodes and turn instructions.
 */
public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    public static class BikingStep extends RouteStep {
        BikingStep(List<LatLng> wayPoints, int distance, int duration) {
            super(wayPoints, distance, duration);
        }
    }
}
