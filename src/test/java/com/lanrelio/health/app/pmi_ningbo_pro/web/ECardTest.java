/*
 * Walks the electronic medicare card screens under Robolectric against a fresh backend. The card
 * screen asks for location and phone permissions and queries the card at the phone's position.
 * Opening a card goes through the SMS check, and an opened card is shown with its QR code. setUp
 * signs in against that backend, fixes the device's ANDROID_ID and clears the location type
 * property. tearDown finishes the screens, clears the property again and releases the backend, so
 * a value set by one test cannot leak into the next.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CellphoneValidateActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ElectronicMedicardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.OpenElectronicMedicardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceAgreeActivity_;
import com.tbruyelle.rxpermissions.PermissionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The electronic medicare card: queried at the phone's position, opened after the SMS check, then shown with its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ECardTest {
    /**
     * The permissions the card screen requests, in the order the permission activity must list
     * them. Granting all of them beforehand skips the prompt.
     */
    private static final String[] LOCATION_AND_PHONE = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Comes from Page.freshBackend. It is kept so the issued SMS code can be read from it and so
     * it can be released in tearDown.
     */
    private BackendServer server;
    private HealthCareApplication app;

    @Before
    public void setUp() {
        server = Page.freshBackend();
        app = Page.signIn(server);
        // A fixed ANDROID_ID makes the uniqueDeviceId extra predictable for the opening test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Each test starts with no location type override; only the no-fix test sets one.
        System.clearProperty(LocationClient.PROPERTY_TYPE);
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
        System.clearProperty(LocationClient.PROPERTY_TYPE);
        Page.release(server);
    }

    @Test
    public void aCardNotYetOpenedIsOpenedAfterTheSmsCheckAndThenShownWithItsQrCode() {
        // With permissions granted, no prompt appears and the card is queried at once, showing the
        // details of the card that is not yet opened.
        shadowOf(app).grantPermissions(LOCATION_AND_PHONE);
        Activity card = AppDriver.start(new Intent(app, ElectronicMedicardActivity_.class));
        assertTrue(AppDriver.texts(card).containsAll(List.of("开通电子社保卡", "参保地      宁波市", "真实姓名   张三",
                "身份证号   330***********1234", "卡号           A0000001")));

        // Camera permission is granted separately, just before opening.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        card.findViewById(R.id.btn_open).performClick();
        AppDriver.settle();
        // Opening starts the phone check for result with request code 4005. The intent carries
        // fromType 3, the fixed device id and the latitude of the location fix.
        ShadowActivity.IntentForResult check = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(CellphoneValidateActivity_.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(4005, check.requestCode);
        assertEquals(3, check.intent.getIntExtra("fromType", 0));
        assertEquals("9774d56d682e549c", check.intent.getStringExtra("uniqueDeviceId"));
        assertEquals("29.868336", check.intent.getStringExtra("latitude"));

        // The check screen is started from that same intent, so it receives those extras.
        Activity sms = AppDriver.start(check.intent);
        sms.findViewById(R.id.getSms).performClick();
        // Types in the SMS code the backend issued for the signed-in phone; confirming then opens
        // the card.
        AppDriver.settle();
        ((EditText) sms.findViewById(R.id.identify_code)).setText(server.smsCode(Page.PHONE));
        sms.findViewById(R.id.reBindMobile).performClick();
        AppDriver.settle();
        Activity opened = AppDriver.next();
        assertTrue(opened instanceof OpenElectronicMedicardActivity_);
        assertTrue(AppDriver.texts(opened).containsAll(List.of("张三", "330203199001011234", "A0000001", "6217000000000001", "宁波银行")));
        opened.findViewById(R.id.btn_check_i_know).performClick();
        // Dismissing the result screen with its confirm button sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(opened).getResultCode());

        // A new card screen now finds the card opened. It shows the display and QR sections and
        // draws a QR image.
        Activity again = AppDriver.start(new Intent(app, ElectronicMedicardActivity_.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.id_display_elect_medicard).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.id_scan_qrcode).getVisibility());
        assertNotNull(((ImageView) again.findViewById(R.id.img_qrcode)).getDrawable());
        assertTrue(AppDriver.texts(again).containsAll(List.of("张三", "6217000000000001", "宁波银行")));
    }

    @Test
    public void theCardScreenAsksForLocationAndQueriesTheCardOnceThePersonAllows() {
        Activity card = AppDriver.start(new Intent(app, ElectronicMedicardActivity_.class));
        // Without granted permissions the next activity is the permission request, asking for
        // exactly LOCATION_AND_PHONE in that order.
        Activity ask = AppDriver.next();
        assertTrue(ask instanceof PermissionsActivity);
        assertEquals(List.of(LOCATION_AND_PHONE), List.of(shadowOf(ask).getLastRequestedPermission().requestedPermissions));

        // Allowing finishes the prompt, and the card is then queried and shown on the card screen.
        Page.answerPermissions(ask, true);
        assertTrue(ask.isFinishing());
        assertTrue(AppDriver.texts(card).contains("真实姓名   张三"));
    }

    @Test
    public void withoutLocationPermissionOrWithoutAFixNothingIsQueried() {
        Activity denied = AppDriver.start(new Intent(app, ElectronicMedicardActivity_.class));
        // Denying raises a location-failure toast, and the user's details never appear.
        Page.answerPermissions(AppDriver.next(), false);
        assertEquals("定位失败，请在设置－应用程序开启位置权限", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.texts(denied).contains("真实姓名   张三"));

        shadowOf(app).grantPermissions(LOCATION_AND_PHONE);
        // With permissions granted, this property value leaves the location client without a
        // usable fix. The screen then toasts a network message instead of querying the card.
        System.setProperty(LocationClient.PROPERTY_TYPE, "63");
        Activity noFix = AppDriver.start(new Intent(app, ElectronicMedicardActivity_.class));
        assertEquals("网络异常,请确认当前手机网络是否通畅", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.texts(noFix).contains("真实姓名   张三"));
    }

    @Test
    public void uncheckingTheAgreementDisablesOpeningAndTheAgreementOpens() {
        shadowOf(app).grantPermissions(LOCATION_AND_PHONE);
        Activity card = AppDriver.start(new Intent(app, ElectronicMedicardActivity_.class));

        // Unchecking the agreement disables the open button.
        card.findViewById(R.id.img_check_agree).performClick();
        assertFalse(card.findViewById(R.id.btn_open).isEnabled());

        // The agreement link opens ServiceAgreeActivity_, which loads an HTML page bundled in the
        // app's assets.
        card.findViewById(R.id.id_text_service_agree).performClick();
        Activity agreement = AppDriver.next();
        assertTrue(agreement instanceof ServiceAgreeActivity_);
        assertTrue(AppDriver.texts(agreement).contains("服务协议"));
        assertEquals("file:///android_asset/dzsb_agreement.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv4ShowH5ContentActivity)).getLastLoadedUrl());
    }
}
