/*
 * Robolectric tests of the nearby-agency screens. Each test resets the backend and permissions,
 * opens the map screen as the services tab does, and follows one path. Paths include the marker
 * and card within 1 km, the location dot, the list within 2 km, and keyword search with history.
 * Others are the detail page's call and address links, and route plans counted as polyline
 * overlays on the route map. Location comes from the LocationClient.PROPERTY_LOCATION system
 * property, which reset clears and some tests set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MoreNearByAgencyActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyDetailActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyRoutePlanActiviy_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencySearchActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby agencies: the map, the list, the search, the detail, and the route plan to a place. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAgencyTest {

    @Before
    public void setUp() {
        // Clears any location set by an earlier test, so the user starts at the location client's
        // default point.
        Nearby.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** As the public-services tab's 机构 entry opens it. */
    private Activity openMap() {
        // The title extra is what the map screen shows as its heading, checked as 附近机构 below.
        return AppDriver.start(Nearby.intent(NearByAgencyActivity_.class).putExtra("title", "附近机构"));
    }

    private Activity openDetailOfFirstCard(Activity map) {
        ((ViewPager) map.findViewById(R.id.id_view_pager)).getChildAt(0).performClick();
        return Nearby.next(NearByAgencyDetailActivity_.class);
    }

    /**
     * Counts the Polyline overlays, one per drawn route segment; markers and other overlays are
     * ignored.
     */
    private static int lines(BaiduMap map) {
        int lines = 0;
        for (Overlay overlay : map.getOverlays()) if (overlay instanceof Polyline) lines++;
        return lines;
    }

    @Test
    public void mapShowsAgenciesWithinOneKm() {
        Activity map = openMap();
        // Only one agency lies within 1 km of the default point, so exactly one marker is drawn.
        assertEquals(1, Nearby.markers(Nearby.map(map, R.id.id_map_frame)).size());
        assertTrue(AppDriver.texts(map).containsAll(Arrays.asList("附近机构", "海曙区社会保险服务中心", "地址：海曙区药行街3号")));
    }

    @Test
    public void theLocationDotFollowsTheUser() {
        Activity map = openMap();
        // The property is set after the screen opens; idling the main looper for a second lets the
        // next location update reach the map.
        System.setProperty(LocationClient.PROPERTY_LOCATION, "29.870336,121.545990");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The latitude must match to within 1e-6 degrees.
        assertEquals(29.870336, Nearby.map(map, R.id.id_map_frame).getLocationData().latitude, 1e-6);
    }

    @Test
    public void listShowsAgenciesWithinTwoKmNearestFirst() {
        Activity map = openMap();
        // This button opens the list screen, whose rows reach 2 km and are ordered nearest first.
        map.findViewById(R.id.id_btn_show_map).performClick();
        Activity list = Nearby.next(MoreNearByAgencyActivity_.class);
        assertEquals(Arrays.asList("海曙区社会保险服务中心", "宁波市医疗保障服务大厅", "江北区社保服务站"),
                Nearby.rows((ListView) list.findViewById(R.id.id_list_view)));
    }

    @Test
    public void searchReplacesRowsPerKeywordAndHistoryRowsSearchAgain() {
        Activity map = openMap();
        map.findViewById(R.id.id_btn_text).performClick();
        Activity search = Nearby.next(NearByAgencySearchActivity_.class);
        EditText edit = (EditText) search.findViewById(R.id.id_edit_text_near_by_search);
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.refresh_view)).getRefreshableView();

        // Each search action replaces the rows. 海曙 finds two agencies, then 社保 finds only the one
        // within 2 km.
        edit.setText("海曙");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals(Arrays.asList("海曙区社会保险服务中心", "宁波市医疗保障服务大厅"), Nearby.rows(rows));
        edit.setText("社保");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals(Arrays.asList("江北区社保服务站"), Nearby.rows(rows)); // 鄞州区社保中心 is beyond 2 km

        LinearLayout history = (LinearLayout) search.findViewById(R.id.id_container_history_address);
        history.getChildAt(0).performClick(); // 海曙, added in this session
        AppDriver.settle();
        // The history row repeats the 海曙 search, so the two rows from the first search come back.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void detailCallsTheAgencyAndItsAddressOpensTheRoutePlan() {
        Activity detail = openDetailOfFirstCard(openMap());
        assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("海曙区社会保险服务中心", "0574-87001001", "315000")));

        // The phone tap starts an ACTION_CALL intent with a tel: URI; CALL_PHONE was granted in
        // setUp.
        detail.findViewById(R.id.tv_agency_phone).performClick();
        AppDriver.settle();
        // The call intent is read from the application's shadow rather than the detail activity's.
        Intent call = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0574-87001001", call.getDataString());

        detail.findViewById(R.id.tv_agency_address).performClick();
        // Tapping the address starts the route plan screen.
        Nearby.next(NearByAgencyRoutePlanActiviy_.class);
    }

    @Test
    public void routePlanDrawsTransitThenEachModeTheUserPicks() {
        Activity detail = openDetailOfFirstCard(openMap());
        detail.findViewById(R.id.tv_agency_address).performClick();
        Activity route = Nearby.next(NearByAgencyRoutePlanActiviy_.class);
        BaiduMap map = Nearby.map(route, R.id.bmapViews);
        assertEquals(3, lines(map)); // walk, bus, walk

        // Switching to cycling replaces the transit route with a two-segment one.
        route.findViewById(R.id.btn_bike).performClick();
        AppDriver.settle();
        assertEquals(2, lines(map)); // the L-shaped ride
        route.findViewById(R.id.btn_drive).performClick();
        AppDriver.settle();
        assertEquals(2, lines(map));
        // The driving route draws two segments plus two markers, one at the start and one at the
        // end.
        assertEquals(2, Nearby.markers(map).size()); // start and end
    }

    @Test
    public void routeToWhereTheUserStandsFindsNothing() {
        // The location is set before opening, so the route's start equals the agency's position
        // and the planner finds no result, shown as a toast with no lines.
        System.setProperty(LocationClient.PROPERTY_LOCATION, "29.870336,121.541990"); // at the agency's door
        Activity detail = openDetailOfFirstCard(openMap());
        detail.findViewById(R.id.tv_agency_address).performClick();
        Activity route = Nearby.next(NearByAgencyRoutePlanActiviy_.class);
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lines(Nearby.map(route, R.id.bmapViews)));
    }
}
