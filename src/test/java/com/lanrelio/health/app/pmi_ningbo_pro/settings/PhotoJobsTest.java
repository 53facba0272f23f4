/*
 * Drives the screens that take photos: the account head photo, feedback, the medicare-number
 * appeal (from its own screen and from registration), the manual real-name check, and the crop
 * screen itself. Person.takePhoto plays the camera and crop steps by writing a JPEG to each
 * requested output file and returning OK. It can also cancel one step, to check how a screen
 * handles a missing or uncropped photo. After each flow, the tests check the backend's user,
 * appeal or feedback records and the app's saved user and result codes.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomPictureCutActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ManualCheckActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicareNoAppealActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicareNoAppealNextActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewMyAccountActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewRegisterActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.PersonAdviseActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that take photos with the camera: head photo, feedback, medicare-number appeal, manual real-name check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        Person.prefs().Put("home_power_press", 0);
        // Camera and storage permissions are granted and storage is mounted before every test, so
        // the photo menus open the camera and do not stop at a permission request.
        Person.allowCameraAndFiles();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void theHeadPhotoIsTakenCroppedUploadedAndStored() {
        Person.logIn(server, "13700000031");
        Activity account = Person.open(NewMyAccountActivity_.class);
        assertTrue(AppDriver.texts(account).contains("13700000031"));
        tap(account, R.id.id_include_set_user_photo);
        // The bytes returned are the last file written, which is the crop output when the app asks
        // for a crop.
        byte[] cropped = Person.takePhoto(account, Color.RED);

        assertEquals("上传成功", toast());
        JsonObject user = server.user("13700000031");
        // The upload must match the written bytes exactly, so the app sent the file as it is,
        // without re-encoding.
        assertTrue(Arrays.equals(cropped, Base64.getDecoder().decode(user.get("photoBytes").getAsString())));
        assertEquals(user.get("photo").getAsString(), Person.app().loadUserInfo().getUserPhoto());
        assertEquals(513, shadowOf(account).getResultCode());

        // Logging in again through the login screen keeps the new photo, so the login response
        // carries the stored photo too.
        Activity login = Person.open(TransitionLoginActivity_.class);
        type(login, R.id.id_edit_login_user_name, "13700000031");
        type(login, R.id.id_edit_login_user_psw, "abc12345");
        tap(login, R.id.id_btn_login);
        assertEquals(user.get("photo").getAsString(), Person.app().loadUserInfo().getUserPhoto());
    }

    @Test
    public void feedbackGoesWithItsPhotoKeptOverACancelledCameraAndABlankOneIsRefused() {
        Person.logIn(server, "13700000032");
        Activity advise = Person.open(PersonAdviseActivity_.class);
        // Submit starts disabled; typing only spaces enables it, but the submit is refused with a
        // toast.
        assertFalse(advise.findViewById(R.id.btn_advise_submit).isEnabled());
        type(advise, R.id.editAdviseContent, "   ");
        tap(advise, R.id.btn_advise_submit);
        assertEquals("意见不能全部输入空格", toast());

        type(advise, R.id.editAdviseContent, "挂号页面打不开");
        tap(advise, R.id.id_image_add);
        Person.takePhoto(advise, Color.BLUE);
        tap(advise, R.id.id_image_add);
        // The second photo's camera step is cancelled, so no new bytes are written; the photoSize
        // check below shows the first photo was kept and sent.
        Person.takePhoto(advise, Color.RED, MediaStore.ACTION_IMAGE_CAPTURE);
        tap(advise, R.id.btn_advise_submit);

        assertNotNull(Person.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "反馈意见提交成功"));
        JsonObject advice = server.user("13700000032").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("挂号页面打不开", advice.get("content").getAsString());
        assertTrue(advice.get("photoSize").getAsInt() > 0);
        // The feedback record also carries a system version that starts with "android ".
        assertTrue(advice.get("systemVersion").getAsString().startsWith("android "));
        Person.tapDialogButton("确定");
        // Confirming the success dialog finishes the feedback screen.
        assertTrue(advise.isFinishing());
    }

    @Test
    public void theAppealChecksThePhoneThenSendsTheCardWithItsPhoto() {
        Activity appeal = Person.open(MedicareNoAppealActivity_.class);
        // A ten-digit number fails the phone check before any code is sent.
        type(appeal, R.id.et_mobileinput, "1390000001");
        tap(appeal, R.id.tv_fetch_verifyCode);
        assertEquals("手机号码格式不正确", toast());
        type(appeal, R.id.et_mobileinput, "13700000034");
        tap(appeal, R.id.tv_fetch_verifyCode);
        // The code is read back from the backend, as the person would read it from the SMS.
        type(appeal, R.id.et_codeOfmedicardApeal, server.smsCode("13700000034"));
        tap(appeal, R.id.btn_medicareNoAppeal);
        Activity next = AppDriver.next();
        assertTrue(next instanceof MedicareNoAppealNextActivity_);
        assertEquals("13700000034", next.getIntent().getStringExtra("phone"));

        type(next, R.id.edit_text_medicine_no, "C0000034");
        tap(next, R.id.btn_confirm_update);
        // Submitting without a card photo is refused before anything is sent.
        assertEquals("请选择手持社保卡", toast());
        tap(next, R.id.id_container_ss_card_positive);
        Person.takePhoto(next, Color.GREEN);
        tap(next, R.id.btn_confirm_update);

        assertEquals("申诉已提交，请等待审核", toast());
        JsonObject filed = server.appeals("13700000034").get(0).getAsJsonObject();
        assertEquals("C0000034", filed.get("medicareNo").getAsString());
        assertTrue(filed.get("photoSize").getAsInt() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
    }

    @Test
    public void aPersonWithoutAccountWhoseCardIsBoundAppealsFromTheRegistration() {
        // Registering with card A0000001 and a real name shows a dialog; confirming it leads to
        // the appeal screen, which runs as in the test above.
        Activity register = Person.open(NewRegisterActivity_.class);
        type(register, R.id.et_mobile4RegisterActivity, "13900000041");
        tap(register, R.id.tv_fetch_verifyCode4RegisterActivity);
        type(register, R.id.et_verifyCode4RegisterActivity, server.smsCode("13900000041"));
        type(register, R.id.et_password4RegisterActivity, "pass1234");
        type(register, R.id.et_password4RegisterActivity2, "pass1234");
        type(register, R.id.id_edit_text_medicine_no, "A0000001");
        type(register, R.id.id_edit_text_realname, "张三");
        tap(register, R.id.ll_register4RegisterActivity);
        Person.tapDialogButton("确定");
        Activity appeal = AppDriver.next();
        type(appeal, R.id.et_mobileinput, "13900000041");
        tap(appeal, R.id.tv_fetch_verifyCode);
        type(appeal, R.id.et_codeOfmedicardApeal, server.smsCode("13900000041"));
        tap(appeal, R.id.btn_medicareNoAppeal);
        Activity next = AppDriver.next();
        type(next, R.id.edit_text_medicine_no, "A0000001");
        tap(next, R.id.id_container_ss_card_positive);
        Person.takePhoto(next, Color.GREEN);
        tap(next, R.id.btn_confirm_update);

        assertEquals("申诉已提交，请等待审核", toast());
        assertEquals("A0000001", server.appeals("13900000041").get(0).getAsJsonObject().get("medicareNo").getAsString());
    }

    @Test
    public void aWrongAppealCodeShowsTheServersMessage() {
        Activity appeal = Person.open(MedicareNoAppealActivity_.class);
        type(appeal, R.id.et_mobileinput, "13700000034");
        tap(appeal, R.id.tv_fetch_verifyCode);
        // Picks a code that cannot match: "111111" if the real code is "000000", otherwise
        // "000000".
        type(appeal, R.id.et_codeOfmedicardApeal, "000000".equals(server.smsCode("13700000034")) ? "111111" : "000000");
        tap(appeal, R.id.btn_medicareNoAppeal);
        assertEquals("验证码错误", toast());
        // No next screen is started after the server refuses the code.
        assertEquals(null, shadowOf(appeal).getNextStartedActivity());
    }

    @Test
    public void theManualCheckSendsThreePhotosAndRefusesAMissingOrUncroppedOne() {
        Person.logIn(server, "13700000035");
        // Extras go in as key/value pairs; Person.open puts each value with the putExtra matching
        // its type.
        Activity check = Person.open(ManualCheckActivity_.class, "realName", "陈五", "idCard", "330203199105050055", "medicareNo", "C0000035");
        tap(check, R.id.id_container_id_card_positive);
        Person.takePhoto(check, Color.RED);
        tap(check, R.id.id_container_id_card_negative);
        Person.takePhoto(check, Color.GREEN);
        // With only two of the three photos, submit is refused with some toast, and the server has
        // no manualCheck record.
        tap(check, R.id.id_btn_confirm_update);
        assertFalse(toast().isEmpty());
        assertTrue(server.user("13700000035").get("manualCheck") == null);

        tap(check, R.id.id_container_ss_card_positive);
        // The camera writes a photo but the crop step is cancelled, so the card photo is counted
        // as wrong and no dialog is left showing.
        Person.takePhoto(check, Color.BLUE, "com.android.camera.action.CROP");
        tap(check, R.id.id_btn_confirm_update);
        assertEquals("上传的图片有误，请确认", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(check, R.id.id_container_ss_card_positive);
        Person.takePhoto(check, Color.BLUE);
        tap(check, R.id.id_btn_confirm_update);

        assertEquals("提交成功，请等待人工审核", toast());
        JsonObject filed = server.user("13700000035").getAsJsonObject("manualCheck");
        assertEquals("陈五", filed.get("realName").getAsString());
        // After the card photo is taken again with its crop, all three photos reach the server.
        assertEquals(3, filed.get("photos").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void theCropScreenSavesASquareOfTheAskedSize() throws Exception {
        File source = new File(Person.app().getCacheDir(), "wide.jpg");
        // The source is 200x100, so the output can only be square if the screen cuts it.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(source)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File saved = new File(Person.app().getCacheDir(), "square.jpg");
        Activity cut = Person.open(CustomPictureCutActivity_.class,
                "uri", Uri.fromFile(source), "mSaveUri", Uri.fromFile(saved), "width", 50, "height", 50, "cutType", 1);
        tap(cut, R.id.buttonRotateRight);
        tap(cut, R.id.buttonDone);

        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(50, square.getWidth());
        assertEquals(50, square.getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        assertTrue(cut.isFinishing());
    }
}
