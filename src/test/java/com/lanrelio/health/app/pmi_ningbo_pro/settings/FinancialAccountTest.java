/*
 * Checks the financial account screens against the backend server's stored user records: opening
 * an account, updating the holder's details, changing the phone and changing the pay password.
 * setUp takes OWNER's financialAccount record and sets its szmm and sj, and the tests read that
 * same JsonObject afterwards, so a change the screens send is checked on the record itself. Texted
 * codes are read back from the server with smsCode, and screens are opened through Person.open
 * with extras given as name and value in turn.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.FinancialService;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FinancialAccountRegistActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FinancialAcountInfoUpdateActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FinancialCellphoneUpdateActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FinancialPayPasswordUpdateActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The financial account: open one, update its holder, change its phone and its pay password. */
@RunWith(RobolectricTestRunner.class)
public class FinancialAccountTest {
    /**
     * OWNER is both the login phone and the account's phone; CARD goes in as socailCardNum on
     * every screen that acts on OWNER's account.
     */
    private static final String OWNER = "13800000001", CARD = "S0000001";
    private BackendServer server;
    private JsonObject account;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        Person.prefs().Put("home_power_press", 0);
        account = server.user(OWNER).getAsJsonObject("financialAccount");
        // The phone test accepts 123456 as the pay password and the pay-password test expects szmm
        // to change from it, while the phone test checks sj is still OWNER after a refusal;
        // setting both here gives every test the same start.
        account.addProperty("szmm", "123456");
        account.addProperty("sj", OWNER);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void aRealNamedUserOpensAnAccountWithTheTextedCode() {
        UserInfo user = Person.logIn(server, "13700000031");
        Activity regist = Person.open(FinancialAccountRegistActivity_.class, "socailCardNum", "S0000031", "account", user);
        assertTrue(AppDriver.texts(regist).contains("陈一"));
        tap(regist, R.id.tv_send_code);
        assertEquals("验证码发送成功", toast());
        type(regist, R.id.edit_cellphone_code, server.smsCode("13700000031"));
        type(regist, R.id.edit_password, "112233");
        type(regist, R.id.edit_password_again, "112233");
        // A send-code tap, the texted code and the same six-digit password twice are what lead to
        // a successful registration.
        tap(regist, R.id.btn_jinrong_regist);

        assertEquals("开户成功", toast());
        JsonObject opened = server.user("13700000031").getAsJsonObject("financialAccount");
        assertEquals("S0000031", opened.get("sbk").getAsString());
        assertEquals("112233", opened.get("szmm").getAsString());
        assertEquals("C0000031", opened.get("shbzh").getAsString());
        // The account number the server assigned in khbm must also be saved in the app's local
        // user info.
        assertEquals(opened.get("khbm").getAsString(), Person.app().loadUserInfo().getFinancialAccount());
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
    }

    @Test
    public void theRegistrationChecksThePasswordAndShowsTheServersRefusal() {
        UserInfo user = Person.logIn(server, "13700000032");
        Activity regist = Person.open(FinancialAccountRegistActivity_.class, "socailCardNum", "S0000032", "account", user);
        // The button starts disabled and typing enables it. The checks run in order: five digits
        // fail the length rule first, then a mismatch, and only once both are corrected does the
        // server check the code and refuse 000000.
        assertFalse(regist.findViewById(R.id.btn_jinrong_regist).isEnabled());
        type(regist, R.id.edit_cellphone_code, "000000");
        type(regist, R.id.edit_password, "12345");
        type(regist, R.id.edit_password_again, "12345");
        tap(regist, R.id.btn_jinrong_regist);
        assertEquals("支付密码必须为6位", toast());
        type(regist, R.id.edit_password, "123456");
        tap(regist, R.id.btn_jinrong_regist);
        assertEquals("两次输入的支付密码不一致", toast());
        type(regist, R.id.edit_password_again, "123456");
        tap(regist, R.id.btn_jinrong_regist);
        assertEquals("验证码错误", toast());
        // A refused registration leaves the user without a financialAccount.
        assertFalse(server.user("13700000032").has("financialAccount"));
    }

    @Test
    public void theHoldersDetailsAreUpdatedWithTheCodeTextedToTheAccountsPhone() {
        UserInfo user = Person.logIn(server, OWNER);
        // The screen gets the code the person typed before it, as texted to the account's phone.
        ApiClient.createService(server.address(), FinancialService.class).sendVerifyCode(OWNER, "01").toBlocking().first();
        String code = server.smsCode(OWNER);
        // The refused screen gets a code sure to differ from the texted one: 111111 if the server
        // sent 000000, otherwise 000000.
        Activity refused = Person.open(FinancialAcountInfoUpdateActivity_.class, "account", user,
                "veryCode", "000000".equals(code) ? "111111" : "000000", "socailCardNum", CARD);
        tap(refused, R.id.btn_jinrong_info_update);
        assertEquals("验证码错误", toast());
        // A wrong code keeps the screen open; the right one finishes it and rewrites shbzh and
        // zjlx on the record.
        assertFalse(refused.isFinishing());

        Activity update = Person.open(FinancialAcountInfoUpdateActivity_.class, "account", user, "veryCode", code, "socailCardNum", CARD);
        assertTrue(AppDriver.texts(update).contains("330203199001011234"));
        tap(update, R.id.btn_jinrong_info_update);
        assertTrue(update.isFinishing());
        assertEquals("A0000001", account.get("shbzh").getAsString());
        assertEquals("01", account.get("zjlx").getAsString());
    }

    @Test
    public void thePhoneIsChangedWithTheCodeAndThePayPasswordAndAWrongPasswordIsRefused() {
        Activity change = Person.open(FinancialCellphoneUpdateActivity_.class, "phone", OWNER, "socailCardNum", CARD);
        tap(change, R.id.tv_send_code);
        // 1380000009 has ten digits, so the format check refuses it before the pay password is
        // tried; with eleven digits the wrong 654321 is refused and sj stays OWNER.
        type(change, R.id.edit_cellphone, "1380000009");
        type(change, R.id.edit_paypwd, "654321");
        type(change, R.id.edit_cellphone_code, server.smsCode(OWNER));
        tap(change, R.id.btn_cellphone_update);
        assertEquals("手机号码格式不正确", toast());
        type(change, R.id.edit_cellphone, "13800000099");
        tap(change, R.id.btn_cellphone_update);
        assertEquals("支付密码错误", toast());
        assertEquals(OWNER, account.get("sj").getAsString());

        type(change, R.id.edit_paypwd, "123456");
        tap(change, R.id.btn_cellphone_update);
        assertEquals("手机号码修改成功", toast());
        assertEquals("13800000099", account.get("sj").getAsString());
        // The new phone also goes back to the caller as the phone extra of the result intent.
        assertEquals("13800000099", shadowOf(change).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void thePayPasswordIsChangedWithTheCodeSentToTheAccountsPhone() {
        Activity change = Person.open(FinancialPayPasswordUpdateActivity_.class, "phone", OWNER, "socailCardNum", CARD);
        // The code is sent before the new password is typed, and the new password is stored as
        // szmm once the code matches.
        tap(change, R.id.tv_send_code);
        type(change, R.id.edit_pwd, "778899");
        type(change, R.id.edit_cellphone_code, server.smsCode(OWNER));
        tap(change, R.id.btn_pwd_reset);

        assertEquals("支付密码修改成功", toast());
        assertEquals("778899", account.get("szmm").getAsString());
        assertTrue(change.isFinishing());
    }
}
