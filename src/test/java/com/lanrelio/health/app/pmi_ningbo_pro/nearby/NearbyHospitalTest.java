/*
 * Drives the nearby hospital and drugstore screens under Robolectric and checks what the user
 * sees: the map's cards and markers, the list with its county, level and city filters and its
 * paging, the keyword search with its history, the detail and route screens, and the sort rule for
 * level-three hospitals. Screens are opened through intents built by Nearby.intent, and each tap
 * that leads on is followed to the new screen with Nearby.next. After any tap that loads data,
 * AppDriver.settle runs before rows are read, so the assertions see the finished load.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.nearby;

import android.app.Activity;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ClassifyPagerAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MoreNearByHospitalDetailActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyRoutePlanActiviy_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByHospitalListActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByHospitalListActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearBySearchActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewNearByHospitalActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SortUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearByHospitalDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Nearby hospitals and drugstores: the map, the filtered list, the search, the detail. */
@RunWith(RobolectricTestRunner.class)
public class NearbyHospitalTest {

    @Before
    public void setUp() {
        // Runs before each test, and the orders and counts expected below assume the starting
        // point it gives.
        Nearby.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so what a test opened does not
        // carry into the next.
        AppDriver.finish();
    }

    /** As the public-services tab's 附近医院 opens it. */
    private Activity openMap(String title) {
        // The title extra picks what the one map screen lists: 附近医院 gives the hospitals and 附近药店
        // the drugstores expected in the tests below.
        return AppDriver.start(Nearby.intent(NewNearByHospitalActivity_.class).putExtra("title", title));
    }

    private static List<String> cards(Activity map) {
        // Reads the cards from the pager's adapter rather than its child views, so cards the
        // ViewPager has not laid out still count; each item is cast to NearByHospitalDTO and only
        // its org name is kept, in adapter order.
        ClassifyPagerAdapter<?> pager = (ClassifyPagerAdapter<?>) ((ViewPager) map.findViewById(R.id.id_view_pager)).getAdapter();
        String[] names = new String[pager.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((NearByHospitalDTO) pager.getItem(i)).getOrgName();
        return Arrays.asList(names);
    }

    @Test
    public void mapShowsHospitalsWithinOneKmAndMarkerSelectsItsCard() {
        Activity map = openMap("附近医院");

        // Only the leading city is checked, so the rest of the current-location text may vary.
        assertTrue(((TextView) map.findViewById(R.id.id_text_current_location)).getText().toString().startsWith("宁波市"));
        // within 1 km of the default point; the app puts 三级 first, each group nearest first
        assertEquals(Arrays.asList("海曙中心医院", "鄞州第二医院", "月湖社区卫生服务中心", "江北人民医院"), cards(map));
        BaiduMap baiduMap = Nearby.map(map, R.id.id_map_frame);
        List<Marker> markers = Nearby.markers(baiduMap);
        assertEquals(4, markers.size());
        // Marker i stands for card i: clicking the marker at index 2 must move the pager to item
        // 2, which is 月湖社区卫生服务中心 in the card order above.
        baiduMap.performMarkerClick(markers.get(2));
        // The pager is read only after settling, so a page change the click schedules rather than
        // makes at once is still counted.
        AppDriver.settle();
        assertEquals(2, ((ViewPager) map.findViewById(R.id.id_view_pager)).getCurrentItem());
    }

    @Test
    public void listFiltersByCountyAndLevel() {
        Activity map = openMap("附近医院");
        // On the map screen this button leads to the list screen, which Nearby.next then picks up.
        map.findViewById(R.id.id_btn_show_map).performClick();
        Activity list = Nearby.next(NearByHospitalListActivity_.class);
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("全部区县", "医保等级")));
        // Rows are read from the inner ListView of the pull-to-refresh view, the one findLists
        // never returns, so it is not taken for a drop-down.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        // the list asks within 2 km, nearest first
        assertEquals(Arrays.asList("月湖社区卫生服务中心", "海曙中心医院", "江北人民医院", "鄞州第二医院"), Nearby.rows(rows));

        openTab(list, "医保等级").performItemClick(null, 1, 1); // 三级
        AppDriver.settle();
        assertEquals(Arrays.asList("海曙中心医院", "鄞州第二医院"), Nearby.rows(rows));
        // The county filter applies on top of the level filter: level three and 鄞州区 together leave
        // one row.
        openTab(list, "全部区县").performItemClick(null, 3, 3); // 鄞州区
        AppDriver.settle();
        assertEquals(Arrays.asList("鄞州第二医院"), Nearby.rows(rows));
        // The county tab's title becomes the chosen county.
        assertTrue(AppDriver.texts(list).contains("鄞州区"));
    }

    @Test
    public void onePassListFiltersByCity() {
        // as the public-services tab's 一卡通 entry opens it: no position, hospitals of every city
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("title", "一卡通");
        extras.putInt("type", 3);
        // The type is put as an int; 西湖第一医院 is the one row left once 杭州市 is picked from this
        // list's 地市选择 tab.
        Activity list = AppDriver.start(Nearby.intent(NearByHospitalListActivity_.class).putExtras(extras));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        assertEquals(Arrays.asList("海曙中心医院", "江北人民医院", "东部新城医院", "余姚中医医院", "西湖第一医院"), Nearby.rows(rows));

        openTab(list, "地市选择").performItemClick(null, 2, 2); // 杭州市
        AppDriver.settle();
        assertEquals(Arrays.asList("西湖第一医院"), Nearby.rows(rows));
    }

    /** Taps the drop-down's tab with this title, as the user opens it, and returns the list it shows. */
    private static ListView openTab(Activity list, String title) {
        android.view.View menu = list.findViewById(R.id.dropDownMenu);
        clickText(menu, title);
        // After the tap, the tab's drop-down list is expected to be the only one shown, so the
        // first visible ListView under the menu is taken; if none shows, the test fails with the
        // tab's title in the message.
        for (ListView found : findLists(menu)) if (found.isShown()) return found;
        throw new AssertionError("no list under " + title);
    }

    private static boolean clickText(android.view.View view, String text) {
        // Depth-first over the view tree: a TextView whose text equals the title exactly gets
        // performClick, and the search stops at the first click reporting it was handled, while a
        // match whose click returns false lets later siblings be tried.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static List<ListView> findLists(android.view.View view) {
        // Collects every ListView under the view in tree order, but does not descend into a
        // PullToRefreshListView.
        List<ListView> found = new java.util.ArrayList<>();
        if (view instanceof PullToRefreshListView) return found; // the rows, not a popup
        if (view instanceof ListView) found.add((ListView) view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findLists(group.getChildAt(i)));
        }
        return found;
    }

    @Test
    public void drugstoreListPagesToTheEndAndAFilterStartsAgainAtPageOne() {
        Activity map = openMap("附近药店");
        map.findViewById(R.id.id_btn_show_map).performClick();
        NearByHospitalListActivity list = (NearByHospitalListActivity) Nearby.next(NearByHospitalListActivity_.class);
        PullToRefreshListView refresh = (PullToRefreshListView) list.findViewById(R.id.refresh_list);
        ListView rows = refresh.getRefreshableView();
        // The first page holds 20 rows; the next pull-up adds the remaining 5 of the 25 stores,
        // and a third finds nothing more, so it only toasts and the count stays 25.
        assertEquals(20, rows.getAdapter().getCount());

        list.onPullUpToRefresh(refresh);
        AppDriver.settle();
        assertEquals(25, rows.getAdapter().getCount());
        list.onPullUpToRefresh(refresh);
        AppDriver.settle();
        assertEquals("已全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(25, rows.getAdapter().getCount());

        // Choosing a county reloads from page one: the count falls back to 20 and the first row is
        // the first store again rather than a continuation past 25.
        openTab(list, "全部区县").performItemClick(null, 1, 1); // 海曙区: all 25 stores, from page 1 again
        AppDriver.settle();
        assertEquals(20, rows.getAdapter().getCount());
        assertEquals("康宁大药房1号店", Nearby.rows(rows).get(0));
    }

    @Test
    public void searchReplacesRowsPerKeywordAndHistoryRowsSearchAgain() {
        Activity map = openMap("附近医院");
        map.findViewById(R.id.id_btn_text).performClick();
        Activity search = Nearby.next(NearBySearchActivity_.class);
        // The search hint names hospitals because the search was opened from the 附近医院 map.
        assertTrue(AppDriver.texts(search).contains("搜索附近医院"));
        EditText edit = (EditText) search.findViewById(R.id.id_edit_text_near_by_search);
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.refresh_view)).getRefreshableView();

        edit.setText("江北");
        // IME_ACTION_SEARCH is the action the keyboard's search key sends; each search replaces
        // the rows rather than adding to them, so 海曙 shows only its own two matches.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals(Arrays.asList("江北人民医院"), Nearby.rows(rows));
        edit.setText("海曙");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals(Arrays.asList("月湖社区卫生服务中心", "海曙中心医院"), Nearby.rows(rows));

        LinearLayout history = (LinearLayout) search.findViewById(R.id.id_container_history_address);
        // Two searches give two history rows, the earlier keyword first; tapping one runs that
        // search again without typing.
        assertEquals(2, history.getChildCount());
        history.getChildAt(0).performClick(); // 江北, added in this session
        AppDriver.settle();
        assertEquals(Arrays.asList("江北人民医院"), Nearby.rows(rows));

        // A keyword with no match gives a toast quoting the keyword.
        edit.setText("不存在的医院");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle();
        assertEquals("根据搜索条件\"不存在的医院\"无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOpensDetailAndItsAddressOpensTheRoutePlan() {
        Activity map = openMap("附近医院");
        ViewPager pager = (ViewPager) map.findViewById(R.id.id_view_pager);
        // The pager's first child is the first card, 海曙中心医院, and tapping it opens that hospital's
        // detail.
        pager.getChildAt(0).performClick();
        Activity detail = Nearby.next(MoreNearByHospitalDetailActivity_.class);
        List<String> texts = AppDriver.texts(detail);
        // Passing texts.toString() as the message shows every text on screen if one of the three
        // is missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("海曙中心医院", "海曙区中山西路12号", "综合性医院，设急诊与住院部。")));

        detail.findViewById(R.id.id_hospital_detail_address).performClick();
        Activity route = Nearby.next(NearByAgencyRoutePlanActiviy_.class);
        // Tapping the address opens the route plan, whose map must hold at least one overlay.
        assertTrue(Nearby.map(route, R.id.bmapViews).getOverlays().size() > 0);
    }

    @Test
    public void levelThreeHospitalsWithoutADistanceComeAfterTheOthers() {
        List<NearByHospitalDTO> hospitals = new ArrayList<>();
        // Three level-three hospitals with distances 3.2, empty and 1.5: the sort must give 1.5,
        // then 3.2, then the empty distance last.
        for (String distance : new String[]{"3.2", "", "1.5"}) {
            NearByHospitalDTO hospital = new NearByHospitalDTO((Parcel) null);
            hospital.setYydj("三级");
            hospital.setDistance(distance);
            hospitals.add(hospital);
        }
        List<String> order = new ArrayList<>();
        for (NearByHospitalDTO hospital : SortUtil.sortBydistanceAndLevel(hospitals)) order.add(hospital.getDistance());
        assertEquals(Arrays.asList("1.5", "3.2", ""), order);
    }

    @Test
    public void aHospitalWithoutCoordinatesStillGetsItsMarkerAndItsRoutePlan() {
        NearByHospitalDTO hospital = new NearByHospitalDTO((Parcel) null);
        hospital.setOrgName("无坐标医院");
        // With latitude empty, buildMarkerOptions must still return options, and the route screen
        // must still open to 位置详情 with this DTO passed as its extra.
        hospital.setLatitude("");
        assertTrue(hospital.buildMarkerOptions() != null);

        Activity route = AppDriver.start(Nearby.intent(NearByAgencyRoutePlanActiviy_.class).putExtra("nearByHospitalDTO", hospital));
        assertTrue(AppDriver.texts(route).contains("位置详情"));
    }

    @Test
    public void nothingNearbyShowsNoDataAndTheListButtonSaysSo() {
        // This property moves the position to a point with no drugstore in range, so the map
        // toasts 暂无数据 and places no marker.
        System.setProperty(LocationClient.PROPERTY_LOCATION, "39.9087,116.3975");
        Activity map = openMap("附近药店");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(Nearby.markers(Nearby.map(map, R.id.id_map_frame)).isEmpty());

        // With nothing to list, the list button starts no screen and shows a dialog instead.
        map.findViewById(R.id.id_btn_show_map).performClick();
        AppDriver.settle();
        assertEquals(null, AppDriver.next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
