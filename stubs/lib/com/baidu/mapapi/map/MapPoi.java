// Stand-in for the Baidu map SDK's point of interest on the base map (a parameter type only: the
// stand-in draws no base map, so no point of interest is ever tapped).
package com.baidu.mapapi.map;

public final class MapPoi {
}
