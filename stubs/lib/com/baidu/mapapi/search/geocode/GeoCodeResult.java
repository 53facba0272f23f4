// Stand-in for the Baidu search SDK's address-to-point result (never produced: no caller asks for it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
