/*
 * Robolectric tests of the hospital picker for medical appointments. open starts the map screen
 * with a query date (CXRQ) and an encrypted user JSON (AES). Tests then pick a hospital by its
 * marker's info window, or in the list screen. chosenCode reads the hospital code from the
 * activity's OK result. A hospital with no free slots is refused with a toast, and an empty date
 * yields the server's message and no markers.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.nearby;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicalAppointmentHospitalActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicalAppointmentHospitalListActivity_;
import com.lanrelio.ybtpay.util.AesCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a hospital for a medical appointment, on the map or in the list, for the web page that asked (request 5004). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentHospitalTest {

    @Before
    public void setUp() {
        // Brings the backend up, clears any set location and grants the location, storage and call
        // permissions before each test.
        Nearby.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** The extras the web container's getHospitalInfo handler sends: the page's date and the user info it encrypts. */
    private Activity open(String date) {
        // Encrypts a JSON of phone and user id, then strips CR and LF characters from the encoded
        // text so the extra is a single line.
        String aes = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray())
                .encrypt("{\"phone\":\"13800000001\",\"userid\":\"10001\"}".getBytes()).replaceAll("\r|\n", "");
        return AppDriver.start(Nearby.intent(MedicalAppointmentHospitalActivity_.class).putExtra("CXRQ", date).putExtra("AES", aes));
    }

    private static String chosenCode(Activity activity) {
        // Requires RESULT_OK before reading the MedicalAppointHospital that the activity put in
        // its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return ((MedicalAppointHospital) shadowOf(activity).getResultIntent().getSerializableExtra("medicalAppointHospital")).getHospitalCode();
    }

    @Test
    public void markerWithFreeSlotsIsChosenFromItsInfoWindow() {
        Activity map = open("2026-12-20");
        BaiduMap baiduMap = Nearby.map(map, R.id.id_map_frame);
        List<Marker> markers = Nearby.markers(baiduMap);
        // On 2026-12-20 the map carries three markers, in the order indexed below.
        assertEquals(3, markers.size());

        // Marker 0 has 5 free places, so tapping its info-window background finishes the screen
        // with hospital code Y01.
        baiduMap.performMarkerClick(markers.get(0));
        assertTrue(AppDriver.texts(map).containsAll(Arrays.asList("海曙中心医院", "剩余可预约人数：5人")));
        map.findViewById(R.id.id_hospitaldetail_bg).performClick();
        assertTrue(map.isFinishing());
        assertEquals("Y01", chosenCode(map));
    }

    @Test
    public void fullHospitalCannotBeChosen() {
        Activity map = open("2026-12-20");
        BaiduMap baiduMap = Nearby.map(map, R.id.id_map_frame);
        // Marker 1 is fully booked: its window shows 已预约10人, and the tap raises a toast while the
        // screen stays open.
        baiduMap.performMarkerClick(Nearby.markers(baiduMap).get(1));
        assertTrue(AppDriver.texts(map).contains("已预约10人"));
        map.findViewById(R.id.id_hospitaldetail_bg).performClick();
        assertEquals("暂无可预约名额", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }

    @Test
    public void listRowIsChosenAndRelayedToTheCaller() {
        Activity map = open("2026-12-21"); // no bookings that day: every hospital has slots
        // This button starts the list screen for a result; the intent is peeked rather than taken,
        // so Nearby.next can still start that screen.
        map.findViewById(R.id.id_btn_show_map).performClick();
        Intent listIntent = shadowOf(map).peekNextStartedActivityForResult().intent;
        Activity list = Nearby.next(MedicalAppointmentHospitalListActivity_.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refresh_list)).getRefreshableView();
        assertEquals(Arrays.asList("海曙中心医院", "江北人民医院", "东部新城医院"), Nearby.rows(rows));

        // Row 1, position 1, is 江北人民医院, whose code is Y02.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(list.isFinishing());
        // Robolectric does not pass results back by itself, so the list's result is handed to the
        // map screen, which must relay it as its own result.
        shadowOf(map).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Y02", chosenCode(map));
    }

    @Test
    public void missingDateShowsTheServersMessage() {
        Activity map = open("");
        // The map screen shows the server's message for an empty date as a toast, and draws no
        // markers.
        assertEquals("查询日期或身份信息为空", ShadowToast.getTextOfLatestToast());
        assertTrue(Nearby.markers(Nearby.map(map, R.id.id_map_frame)).isEmpty());
    }
}
