// Stand-in for the Baidu search SDK's public-transport route: walking and bus steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {

        /**
         * The SDK's enum also has SUBWAY; here only bus and walking steps occur.
         */
        public enum TransitRouteStepType {
            BUSLINE,
            WAKLING
        }

        private final TransitRouteStepType stepType;

        TransitStep(TransitRouteStepType stepType, List<LatLng> wayPoints, int distance, int duration) {
            super(wayPoints, distance, duration);
            this.stepType = stepType;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }
    }
}
