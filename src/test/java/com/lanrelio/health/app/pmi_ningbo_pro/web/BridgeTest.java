/*
 * Drives each handler of the container's bridge with Robolectric, from a signed-in session. Each
 * test opens the container with Page.container and invokes a handler by name with Page.call. Some
 * handlers answer at once through the call's return value. Others first open a dialog, a screen or
 * a permission prompt; the test plays that step out, then reads the later answer with Page.answer
 * and Page.lastCallback. Other tests check that pages from another site get null back, and that
 * parameters which are not JSON only raise a toast.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicalAppointmentHospitalActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByHospitalListActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewNearByHospitalActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PasswordView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.ybtpay.util.AesCipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each handler of the container's bridge, called as an H5 page calls it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Every test but the medical-tab one opens the container on this address. Handlers that return
     * user data answer only while a page from this site is the one loaded.
     */
    private static final String PAGE = "https://www.health-portal.example/pages/ybcx.html";
    /**
     * Set in setUp. Its loadUserInfo supplies the expected AES values, and its shadow records
     * started activities and granted permissions.
     */
    private HealthCareApplication app;

    @Before
    public void setUp() {
        // Signing in first gives getUserInfo, getTokenInfo and the ybt handlers a user to answer
        // with.
        app = Page.signIn();
        // Cleared so that checks on the latest toast, including the no-toast check in
        // ybtResidentPayOnlyChecksItsParameters, see only toasts raised in the current test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so screens opened through AppDriver
        // are finished before the next test.
        AppDriver.finish();
    }

    @Test
    public void pageGetsTheSignedInUserAndItsEncryptedTokenInfo() throws Exception {
        Activity page = Page.container(PAGE, "医保查询");

        // getUserInfo answers in the call itself: Page.call returns the handler's string, here a
        // JSON object describing the signed-in user.
        JSONObject user = new JSONObject(Page.call(page, "getUserInfo", ""));
        assertEquals("张三", user.getString("name"));
        assertEquals(Page.PHONE, user.getString("phone"));
        assertEquals("A0000001", user.getString("medicareCardNo"));
        assertEquals("330203199001011234", user.getString("idCard"));
        assertEquals("10001", user.getString("userid"));

        // The AES field must equal StringUtil's encryption of the stored user info. The expected
        // value is derived from app.loadUserInfo rather than written as a fixed string.
        JSONObject token = new JSONObject(Page.call(page, "getTokenInfo", ""));
        assertEquals(Page.PHONE, token.getString("phone"));
        assertEquals("0", token.getString("jbryStatus"));
        assertEquals(StringUtil.getAESEncryptionString(app.loadUserInfo()), token.getString("AES"));

        // a page on another site that the user went on to gets neither
        String elsewhere = "https://www.elsewhere.example/phish.html";
        // The tab moves to another site and Page.loaded reports that load finished. From then on
        // both handlers must return null instead of user data.
        Page.webView(page).loadUrl(elsewhere);
        Page.loaded(page, elsewhere, "phish");
        assertNull(Page.call(page, "getUserInfo", ""));
        assertNull(Page.call(page, "getTokenInfo", ""));
    }

    @Test
    public void getImageBase64AnswersThePhotoTheCameraWroteThroughTheAppsProvider() throws Exception {
        // Reports external storage as mounted before the camera path runs. The album test does not
        // set this.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity page = Page.container(PAGE, "上传照片");

        // Returns nothing useful at once. It shows a chooser dialog, and the photo reaches the
        // page later through the callback.
        Page.call(page, "getImageBase64", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Page.answerPermissions(page, true);
        ShadowActivity.IntentForResult camera;
        // Other activities may be started for result first, so the loop skips them until it
        // reaches the image-capture intent. If none is ever started, camera becomes null and the
        // loop throws.
        do {
            camera = shadowOf(page).getNextStartedActivityForResult();
        } while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output URI must use the content scheme and carry a write grant, so that the camera
        // app can write through the app's provider.
        assertEquals("content", output.getScheme());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // the camera app writes its picture through the URI it was handed
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        // Plays the camera's part: a 40x30 red JPEG is written through the resolver into the URI
        // the container handed out.
        try (java.io.OutputStream out = page.getContentResolver().openOutputStream(output)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries an empty intent, because a camera given EXTRA_OUTPUT delivers the
        // picture only through that URI.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        String answer = null;
        // The answer may come after a delay, so the loop polls. It runs up to 100 rounds of
        // settle, read and a 50 ms sleep, about 5 seconds, before the non-empty check.
        for (int i = 0; i < 100 && answer == null; i++) {
            AppDriver.settle();
            answer = Page.answer(Page.webView(page), Page.lastCallback());
            if (answer == null) Thread.sleep(50);
        }
        assertFalse(new JSONObject(answer).getString("image").isEmpty());
    }

    @Test
    public void mapHandlersOpenTheNearbyScreensEvenWhenThePageWantsNoAnswer() {
        Activity page = Page.container(PAGE, "医保查询");

        // The four-argument call with false asks for no answer. The handler must still start the
        // nearby-hospital screen, and the call returns null.
        assertNull(Page.call(page, "loadHospitalMap", "", false));
        assertStarted(NewNearByHospitalActivity_.class, "附近医院");
        Page.call(page, "loadAgencyMap", "");
        assertStarted(NearByAgencyActivity_.class, "附近机构");
        Page.call(page, "loadDrugsMap", "");
        // The drug-store map reuses the hospital screen class; only its title extra differs.
        assertStarted(NewNearByHospitalActivity_.class, "附近药店");
        Page.call(page, "loadOnePassMap", "");
        Intent onePass = assertStarted(NearByHospitalListActivity_.class, "一卡通");
        // Only the one-card screen carries a type extra, and it must be 3. The 0 passed here is
        // just the default getIntExtra would return if the extra were missing.
        assertEquals(3, onePass.getIntExtra("type", 0));

        // An unknown handler name returns the fixed string 11111111, not null and not an
        // exception.
        assertEquals("11111111", Page.call(page, "noSuchHandler", "{}"));
    }

    @Test
    public void getHospitalInfoAnswersWithTheHospitalPickedUnder5004() throws Exception {
        Activity page = Page.container(PAGE, "预约挂号");

        // Returns null at once and starts the hospital picker for result. The page's answer comes
        // only after the picker returns.
        assertNull(Page.call(page, "getHospitalInfo", "{\"CXRQ\":\"2026-12-20\"}"));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MedicalAppointmentHospitalActivity_.class.getName(), pick.intent.getComponent().getClassName());
        // Request code 5004 routes the picker's result back to this handler. The CXRQ field of the
        // page's JSON and the AES string are passed to the picker as extras.
        assertEquals(5004, pick.requestCode);
        assertEquals("2026-12-20", pick.intent.getStringExtra("CXRQ"));
        assertEquals(StringUtil.getAESEncryptionString(app.loadUserInfo()), pick.intent.getStringExtra("AES"));
        MedicalAppointHospital hospital = new MedicalAppointHospital();
        hospital.hospitalCode = "H0001";
        // Plays the picker returning a hospital with code H0001 under the medicalAppointHospital
        // extra.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("medicalAppointHospital", hospital));
        AppDriver.settle();

        // The page receives the hospital code under YYDM, together with code 200.
        JSONObject answer = new JSONObject(Page.answer(Page.webView(page), Page.lastCallback()));
        assertEquals("H0001", answer.getString("YYDM"));
        assertEquals("200", answer.getString("code"));
    }

    @Test
    public void getHospitalInfoCancelledAnswersFailureAndBadJsonOnlyToasts() throws Exception {
        Activity page = Page.container(PAGE, "预约挂号");

        Page.call(page, "getHospitalInfo", "{\"CXRQ\":\"2026-12-20\"}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // A cancel with null data must still answer the page, with code 201, so the page is not
        // left waiting.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        assertEquals("{\"code\":\"201\",\"msg\":\"失败\"}", Page.answer(Page.webView(page), Page.lastCallback()));

        // Input that is not JSON is rejected before any picker starts: the call returns null, a
        // format-error toast appears, and nothing is started.
        assertNull(Page.call(page, "getHospitalInfo", "CXRQ=2026-12-20"));
        assertEquals("参数格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void checkPasswordAnswersTheEncryptedPasswordOrTheCancel() throws Exception {
        Activity page = Page.container(PAGE, "药店支付");

        // Shows a dialog holding a PasswordView and answers only after six digits or a cancel.
        assertNull(Page.call(page, "checkPassword", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        PasswordView keypad = dialog.findViewById(R.id.pwd_view);
        // Clicks the keys whose labels match, found through key, in the order 1, 3, 5, 2, 4, 6.
        for (String digit : new String[]{"1", "3", "5", "2", "4", "6"}) key(keypad, digit).performClick();
        AppDriver.settle();
        JSONObject answer = new JSONObject(Page.answer(Page.webView(page), Page.lastCallback()));
        assertEquals("200", answer.getString("code"));
        // The expected value is the entered digits 135246 encrypted with AesCipher under this key
        // string. CR and LF are stripped so that line-wrapped cipher text compares equal.
        String expected = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray()).encrypt("135246".getBytes()).replaceAll("\r|\n", "");
        assertEquals(expected, answer.getString("password"));
        // The dismissal check runs only after a pause and a second settle, so the dialog need not
        // close at the moment the answer is sent.
        Thread.sleep(300);
        AppDriver.settle();
        assertFalse(dialog.isShowing());

        Page.call(page, "checkPassword", "");
        ((PasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view)).getCancelImageView().performClick();
        // Tapping the keypad's cancel icon answers code 201 with a cancel message instead of a
        // password.
        AppDriver.settle();
        assertEquals("{\"code\":\"201\",\"msg\":\"取消输入\"}", Page.answer(Page.webView(page), Page.lastCallback()));
    }

    @Test
    public void ybtInsidePayAsksForPermissionsAndReturnsThePaymentModulesAnswer() throws Exception {
        Activity page = Page.container(PAGE, "院内支付");

        // The parameters carry orderNoTy but no order-number field. The payment module's code
        // 1009, with its message, is passed on to the page.
        Page.call(page, "ybtInsidePay", "{\"appKey\":\"HOSP0001\",\"orderNoTy\":\"T1\",\"feeType\":\"1\",\"sumMoney\":\"10.00\",\"zfMoney\":\"2.00\"}");
        // The handler asks for permissions first; granting them lets the payment call go ahead.
        Page.answerPermissions(page, true);

        JSONObject answer = new JSONObject(Page.answer(Page.webView(page), Page.lastCallback()));
        assertEquals("1009", answer.getString("code"));
        assertEquals("订单编号不能为空", answer.getString("msg"));
    }

    @Test
    public void ybtInsidePayDeniedOrWithBadJsonOnlyToasts() {
        Activity page = Page.container(PAGE, "院内支付");

        Page.call(page, "ybtInsidePay", "{\"appKey\":\"HOSP0001\"}");
        // Denying the prompt ends the call with a toast and sends no answer to the page.
        Page.answerPermissions(page, false);
        assertNull(Page.answer(Page.webView(page), Page.lastCallback()));
        assertEquals("支付失败,请允许应用程序访问您的拍照权限", ShadowToast.getTextOfLatestToast());

        // With camera and fine location already granted, no prompt appears, so the call reaches
        // the parameter check at once and only toasts.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(Page.call(page, "ybtInsidePay", "appKey=HOSP0001"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ybtUserInfoAnswersTheUserForAKnownMerchant() throws Exception {
        Activity page = Page.container(PAGE, "药店支付");

        // Answers in the call from the backend: code 1000 and a userInfo object for a known
        // merchant.
        JSONObject answer = new JSONObject(Page.call(page, "ybtUserInfo", "{\"appKey\":\"HOSP0001\"}"));

        assertEquals("1000", answer.getString("code"));
        JSONObject user = answer.getJSONObject("userInfo");
        assertEquals("10001", user.getString("userId"));
        assertEquals("张三", user.getString("name"));
        assertEquals("A0000001", user.getString("medicareNo"));
    }

    @Test
    public void ybtUserInfoRelaysTheServersRefusalAndRejectsAMissingAppKey() {
        Activity page = Page.container(PAGE, "药店支付");

        // An unknown appKey gets the server's 1001 refusal back. A missing appKey, or input that
        // is not JSON, gives code 103.
        assertEquals("{\"code\":\"1001\",\"msg\":\"商户不存在\"}", Page.call(page, "ybtUserInfo", "{\"appKey\":\"NOPE\"}"));
        assertEquals("{\"code\":\"103\",\"msg\":\"参数错误\"}", Page.call(page, "ybtUserInfo", "{\"merchant\":\"HOSP0001\"}"));
        assertEquals("{\"code\":\"103\",\"msg\":\"参数错误\"}", Page.call(page, "ybtUserInfo", "appKey"));

        // The backend that Page.freshBackend returns is stopped, so the request must fail with
        // code 101. The finally block calls AppDriver.backend so later tests still have a server.
        Page.freshBackend().stop();
        try {
            assertEquals("{\"code\":\"101\",\"msg\":\"网络连接失败，请稍后再试\"}", Page.call(page, "ybtUserInfo", "{\"appKey\":\"HOSP0001\"}"));
        } finally {
            AppDriver.backend();
        }
    }

    @Test
    public void showShareOpensTheShareSheetAndBadJsonOnlyToasts() {
        Activity page = Page.container(PAGE, "健康资讯");

        // Returns null and starts a chooser. The SEND intent wrapped inside it carries the title
        // as subject, and the content and link joined by a newline as text.
        assertNull(Page.call(page, "showShare", "{\"shareTitle\":\"冬季养生\",\"shareContent\":\"多喝热水\",\"shareLinkUrl\":\"/pages/news/h1.html\"}"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("冬季养生", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("多喝热水\n/pages/news/h1.html", send.getStringExtra(Intent.EXTRA_TEXT));

        // Input that is not JSON toasts and starts nothing.
        Page.call(page, "showShare", "share");
        assertEquals("参数格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ybtResidentPayOnlyChecksItsParameters() {
        Activity page = Page.container(PAGE, "院外支付");

        // Valid JSON returns null and raises no toast. The parameter check is the only behaviour
        // this test can observe.
        assertNull(Page.call(page, "ybtResidentPay", "{\"orderNo\":\"1\"}"));
        assertNull(ShadowToast.getLatestToast());
        Page.call(page, "ybtResidentPay", "orderNo=1");
        assertEquals("参数格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getImageBase64AnswersThePhotoPickedFromTheAlbum() throws Exception {
        Activity page = Page.container(PAGE, "上传照片");
        File photo = new File(app.getCacheDir(), "photo.png");
        // Writes a real 40x30 PNG to the cache directory, so the album result points at a file
        // that can be read.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        assertNull(Page.call(page, "getImageBase64", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Page.answerPermissions(page, true);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album pick uses ACTION_PICK with request code 3000.
        assertEquals(3000, pick.requestCode);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppDriver.settle();

        String image = new JSONObject(Page.answer(Page.webView(page), Page.lastCallback())).getString("image");
        // Decoding with java.util.Base64 checks that the answer is valid Base64 of a non-empty
        // payload.
        assertTrue(Base64.getDecoder().decode(image).length > 0);
    }

    @Test
    public void getImageBase64WithTheCameraDeniedGetsNoAnswer() {
        Activity page = Page.container(PAGE, "上传照片");

        Page.call(page, "getImageBase64", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // Denying the camera prompt must stop the capture and show the permission toast.
        Page.answerPermissions(page, false);

        assertEquals("相机打开失败,请在设置－应用程序开启相关权限", ShadowToast.getTextOfLatestToast());
        // Drains every intent started for result and checks that none of them is an image capture.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            assertFalse(android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }
        // After a denial the page receives no answer at all.
        assertNull(Page.answer(Page.webView(page), Page.lastCallback()));
    }

    @Test
    public void medicalTabAnswersTokenInfoOnlyToItsOwnAssessPage() throws Exception {
        // first_pref is stored as true before launch, after which AppDriver.next is expected to
        // return the main screen holding id_web_view.
        SDMemoryManage.getInstance(app).Put("first_pref", true);
        AppDriver.launch();
        Activity main = AppDriver.next();
        WebView tab = main.findViewById(R.id.id_web_view);
        // Reports the tab's own current address as loaded, so the handler treats the caller as the
        // tab's own page.
        Page.loaded(tab, tab.getUrl(), "就诊");

        // With true the call waits for the handler's answer. The phone must match the signed-in
        // one.
        JSONObject token = new JSONObject(Page.call(tab, "getTokenInfo", "", true));
        assertEquals(Page.PHONE, token.getString("phone"));
        // Decrypting with the same key turns the AES field back into JSON whose userid must be
        // 10001.
        String user = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray()).decrypt(token.getString("AES"));
        assertEquals("10001", new JSONObject(user).getString("userid"));

        tab.loadUrl("https://www.elsewhere.example/phish.html");
        Page.loaded(tab, tab.getUrl(), "phish");
        // Once the tab has moved to another site, the same handler returns null.
        assertNull(Page.call(tab, "getTokenInfo", "", true));
    }

    /**
     * Takes the next activity started from the application, checks its class and title extra, and
     * returns it for further checks. If nothing was started, next is null and the class check
     * throws.
     */
    private Intent assertStarted(Class<?> screen, String title) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        return next;
    }

    /**
     * Depth-first search for a Button whose text equals the label. Returns the first match, or
     * null when no view under the given one matches.
     */
    private static Button key(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
