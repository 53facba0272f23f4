/*
 * Tests real-name binding and the real-name status screen against backend accounts. setUp marks
 * first launch done and grants camera permission. realNameEntry logs in and follows the real-name
 * entry on the main screen's fourth page. faceCheck fills in name and ID, checks the intent for
 * the face screen, and feeds a result back to the binding screen without running the face screen.
 * The binding tests check that a match sets the real-name flag on the server and locally, and that
 * a bad ID and then repeated mismatches lead to the failed state with its manual-check button. The
 * status test looks for each account's state text.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindRealNameAuthActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FaceRecognitionActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ManualCheckActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.OpenElectronicMedicardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name binding (face check or manual check) and the real-name status, both reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private BackendServer server;
    private HealthCareApplication app;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        SDMemoryManage.getInstance(app).Put("first_pref", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** Logs in, goes to the main screen's Mine tab and taps its real-name entry; returns the screen it opens. */
    private Activity realNameEntry(String phone) {
        Screen.logIn(phone, "abc12345");
        AppDriver.launch();
        Activity main = AppDriver.next();
        ((ViewPager) main.findViewById(R.id.id_view_pager)).setCurrentItem(3, false);
        AppDriver.settle();
        tap(main, R.id.ll_realname_check);
        return AppDriver.next();
    }

    /** The face check's answer: the photo it took, as FaceRecognitionActivity returns it (772). */
    private static void faceCheck(Activity bind, String name, String idNumber) {
        type(bind, R.id.et_name4BindSSCardActivity, name);
        type(bind, R.id.et_idcard_number4BindSSCardActivity, idNumber);
        tap(bind, R.id.id_btn_auth_next);
        Intent face = shadowOf(bind).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity_.class.getName(), face.getComponent().getClassName());
        // The ID number typed here is passed on upper-cased, so a lower-case check letter would
        // reach the face screen as upper case.
        assertEquals(idNumber.toUpperCase(), face.getStringExtra("idCard"));
        shadowOf(bind).receiveResult(face, 772, new Intent().putExtra("result", "cGhvdG8="));
        // settle lets the binding screen handle the returned result before callers check what it
        // shows.
        AppDriver.settle();
    }

    @Test
    public void aFaceCheckMatchingTheInsuranceRegisterMakesTheUserRealName() {
        Activity bind = realNameEntry("13900000016");
        assertTrue(bind instanceof BindRealNameAuthActivity_);
        // The card number is already filled in from the account before anything is typed.
        assertEquals("B0000006", Screen.text(bind, R.id.et_social_security_card_number4RegisterActivity));

        faceCheck(bind, "钱九", "330203197912120063");

        assertEquals(View.VISIBLE, bind.findViewById(R.id.id_container_bind_check_success).getVisibility());
        assertEquals("1", server.user("13900000016").get("isRealname").getAsString());
        assertEquals("1", app.loadUserInfo().getIsRealName());
        assertEquals("钱九", app.loadUserInfo().getUserRealName());

        // The e-card screen is opened with device and location extras and must show the bound
        // name, ID number and card number.
        Activity card = Screen.open(OpenElectronicMedicardActivity_.class, "uniqueDeviceId", "9774d56d682e549c",
                "deviceInfo", "robolectric", "latitude", "29.868336", "longitude", "121.549792");
        assertTrue(AppDriver.texts(card).containsAll(List.of("钱九", "330203197912120063", "B0000006")));
    }

    @Test
    public void aBadIdIsStoppedAndAMismatchGetsRetriesThenTheManualCheck() {
        Activity bind = realNameEntry("13900000018");
        type(bind, R.id.et_name4BindSSCardActivity, "周七");
        type(bind, R.id.et_idcard_number4BindSSCardActivity, "330203197912120064");
        tap(bind, R.id.id_btn_auth_next);
        // This ID fails the format rule and is refused with its toast before any face check.
        assertEquals("身份证号不符合规则!", toast());

        faceCheck(bind, "周七", "330203197912120063");
        assertEquals("身份信息与社保卡登记信息不符", toast());
        // After the first mismatch the edit container stays visible for a retry; after the third,
        // the failed container is shown and the server flag is still 0.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.id_container_edit_real_name).getVisibility());
        faceCheck(bind, "周七", "330203197912120063");
        faceCheck(bind, "周七", "330203197912120063");
        assertEquals(View.VISIBLE, bind.findViewById(R.id.id_container_bind_check_failed).getVisibility());
        assertEquals("0", server.user("13900000018").get("isRealname").getAsString());

        tap(bind, R.id.id_btn_manual_check);
        Intent manual = shadowOf(bind).getNextStartedActivity();
        assertEquals(ManualCheckActivity_.class.getName(), manual.getComponent().getClassName());
        // The manual check receives the name already typed, so it does not have to be entered
        // again.
        assertEquals("周七", manual.getStringExtra("realName"));
    }

    @Test
    public void theStatusScreenAsTheMineTabOpensItShowsTheServersRealNameState() {
        // Each row pairs an account with the state text its status screen must show; the user is
        // cleared before each login so that every case starts logged out.
        String[][] cases = {
                {"13900000011", "已通过实名认证"},
                {"13900000021", "您的账号已冻结，请更换社保卡"},
                {"13900000023", "您的实名认证正在审核中，请耐心等待"},
                {"13900000024", "照片不清晰"},
                {"13900000018", "您还未进行实名认证"},
        };
        for (String[] c : cases) {
            app.clearUserInfo();
            Screen.logIn(c[0], "abc12345");
            Activity status = Screen.open(RealNameInfoActivity_.class);
            assertTrue(c[0] + " " + AppDriver.texts(status), AppDriver.texts(status).contains(c[1]));
        }
        app.clearUserInfo();
        Screen.logIn("13900000011", "abc12345");
        Activity verified = Screen.open(RealNameInfoActivity_.class);
        // For a verified account the screen shows the ID number in masked form, together with the
        // real name.
        assertTrue(AppDriver.texts(verified).contains("330***********0020"));
        assertTrue(AppDriver.texts(verified).contains("李四"));
    }
}
