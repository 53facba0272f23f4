// Stand-in for the Baidu map SDK's map state change: a new centre, and a zoom level or a box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current) {
        if (bounds != null) {
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            // One tile of 256 px covers 360 degrees at level 0; fit the box in about 2 tiles.
            float fit = span <= 0 ? 19f : (float) (Math.log(720 / span) / Math.log(2));
            return new MapStatus(bounds.getCenter(), Math.max(3f, Math.min(21f, fit)));
        }
        return new MapStatus(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom);
    }
}
