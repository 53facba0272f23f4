/*
 * Tests two settings flows end to end against the test backend: the service-menu editor that the
 * home tab opens, and the social-security card change that the security centre opens. The editor
 * is fed the same service lists the home tab would fetch, then driven by deleting from or
 * long-pressing its grids, and the result it returns is checked. The card tests type into the
 * change screen through the Person helpers, then check the toast, the server's stored record and
 * the locally saved user. Each test starts with no saved user, so tests that need one call
 * Person.logIn first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicineChangeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceMenuManagerActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.text;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service menu editor (as the home tab opens it) and the change of social-security card (from the security centre). */
@RunWith(RobolectricTestRunner.class)
public class MenuAndCardTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets the backend from AppDriver; its user records are read back later to see
        // what the app sent.
        server = AppDriver.backend();
        Person.prefs().Put("home_power_press", 0);
        // Clears any saved user, so a test is logged out unless it calls Person.logIn.
        Person.app().clearUserInfo();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** The editor with the lists the home tab loaded, as its "more services" sends them. */
    private Activity editor() {
        // Builds the query the home tab would send and fetches the lists synchronously with
        // toBlocking().first(), so the editor starts with real server data.
        Map<String, String> query = new HashMap<>();
        query.put("appStatus", "0");
        query.put("userId", Person.app().loadUserInfo().getUserId());
        H5ServiceResultBean lists = ApiClient.createHomePageService(server.address(), AccountApi.class)
                .getUpgradeServiceList(AccountApi.serviceName, query).toBlocking().first();
        Intent intent = new Intent(AppDriver.context(), ServiceMenuManagerActivity_.class).putExtra("serviceResultBean", lists);
        // Writing the intent to a parcel and reading it back means the editor gets its extra
        // rebuilt from a parcel, as a real activity start delivers it, and not the test's own
        // object.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity editor = AppDriver.start(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        View decor = editor.getWindow().getDecorView();
        // A GridView creates child views only after layout, so without this measure and layout at
        // a fixed 480x2000 size getChildAt(0) in the tests would be null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2000);
        return editor;
    }

    @Test
    public void removedServicesComeBackAsTheHomeListButTheLastOneStays() {
        Person.logIn(server, "13700000031");
        Activity editor = editor();
        GridView home = (GridView) editor.findViewById(R.id.main_service);
        // The count is read once, so the loop deletes count-1 entries (for example 5 entries give
        // 4 deletes) and leaves exactly one.
        int count = home.getAdapter().getCount();
        for (int i = 1; i < count; i++) {
            // Always deletes child 0; the grid is laid out again after each delete so that child 0
            // exists for the next pass.
            home.getChildAt(0).findViewById(R.id.img_service_menu_delete).performClick();
            AppDriver.settle();
            editor.getWindow().getDecorView().layout(0, 0, 480, 2000);
        }
        assertEquals(1, home.getAdapter().getCount());
        // Deleting the last remaining entry is refused with a toast, and the count stays at 1.
        home.getChildAt(0).findViewById(R.id.img_service_menu_delete).performClick();
        assertEquals("首页至少需要添加一个服务", toast());

        tap(editor, R.id.btn_back);
        // Back sets the editor's result code and returns the remaining home list as the string in
        // "serviceList".
        assertEquals(4007, shadowOf(editor).getResultCode());
        assertEquals("6,", shadowOf(editor).getResultIntent().getStringExtra("serviceList"));
    }

    @Test
    public void aLongPressWithoutLoginAsksForTheLogin() {
        // No logIn here, so setUp has left the user logged out.
        Activity editor = editor();
        GridView all = (GridView) editor.findViewById(R.id.all_service);
        int spare = all.getAdapter().getCount() - 1;
        int before = ((GridView) editor.findViewById(R.id.main_service)).getAdapter().getCount();
        // Calls the long-click listener directly on the last entry of the all-services grid; both
        // position and id are that last index.
        all.getOnItemLongClickListener().onItemLongClick(all, all.getChildAt(spare), spare, spare);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransitionLoginActivity_.class.getName(), login.getComponent().getClassName());
        // The home grid keeps its count, so the long press added nothing while logged out.
        assertEquals(before, ((GridView) editor.findViewById(R.id.main_service)).getAdapter().getCount());
    }

    @Test
    public void theCardIsChangedFromTheSecurityCentreAndTheUserKeepsTheNewOne() {
        Person.logIn(server, "13700000036");
        Activity security = Person.open(SecurityGuardActivity_.class);
        tap(security, R.id.id_btn_medicine_no_change);
        // Takes the intent the security screen started for a result and runs it as a real
        // activity.
        ShadowActivity.IntentForResult request = shadowOf(security).getNextStartedActivityForResult();
        Activity change = AppDriver.start(request.intent);
        assertTrue(change instanceof MedicineChangeActivity_);
        assertEquals("C0000036", text(change, R.id.tv_socialcard));
        // Save is tapped once before the fields are typed; the second tap, after both fields are
        // filled, sends the change.
        tap(change, R.id.btn_info_save);
        type(change, R.id.edit_realname, "郑九");
        type(change, R.id.edit_socialcard, "C0000039");
        tap(change, R.id.btn_info_save);

        assertEquals("修改成功", toast());
        assertEquals("C0000039", server.user("13700000036").get("medicareNo").getAsString());
        assertEquals("郑九", Person.app().loadUserInfo().getUserRealName());
        // Hands the change screen's result code back to the security screen, which then sets its
        // own result code.
        shadowOf(security).receiveResult(request.intent, shadowOf(change).getResultCode(), null);
        assertEquals(516, shadowOf(security).getResultCode());
    }

    @Test
    public void aBadCardNumberOrANameNotOnTheCardIsRefused() {
        Person.logIn(server, "13700000037");
        Activity change = Person.open(MedicineChangeActivity_.class);
        tap(change, R.id.btn_info_save);
        type(change, R.id.edit_realname, "孙八");
        // A card number in the wrong form is refused with a toast. A number in the right form
        // whose name does not match is refused next, and the server record keeps the old number.
        type(change, R.id.edit_socialcard, "B-05");
        tap(change, R.id.btn_info_save);
        assertEquals("社保卡号输入不符合规则!", toast());
        type(change, R.id.edit_socialcard, "C0000039");
        tap(change, R.id.btn_info_save);
        assertEquals("姓名与社保卡不符", toast());
        assertEquals("C0000037", server.user("13700000037").get("medicareNo").getAsString());
    }
}
