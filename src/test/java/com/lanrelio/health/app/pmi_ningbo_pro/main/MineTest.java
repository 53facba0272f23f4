/*
 * Robolectric tests of the mine tab. A verified user sees their name, the real-name badge and an
 * unread count, and each menu item starts its screen with the extras that screen needs. Every
 * collected intent is then launched to prove the screen shows a text drawn from those extras.
 * Signing out goes through a confirm dialog and must clear the server token and the stored user
 * id. Unverified users tapping the bank-card or financial items get a warning dialog and no new
 * screen. The helpers text and open read a TextView and check which activity a click started.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.AboutYbtActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.FinancialAccountRegistActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MessageTypeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewMyAccountActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SystemSettingActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.ybtpay.ui.activity.YbtBankCardInfoActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 5: the mine tab: the user, his real-name badge and unread count, each menu item's screen, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private HealthCareApplication app;

    @Before
    public void setUp() {
        app = Main.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void aVerifiedUserSeesHimselfAndEachItemOpensItsScreen() {
        // Main.user returns the JSON object later used by signIn, so properties added here must
        // precede Main.signIn.
        com.google.gson.JsonObject user = Main.user();
        user.addProperty("isRealname", "1");
        user.addProperty("realName", "钱九");
        Main.signIn(app);
        Activity main = Main.start();
        Main.tab(main, Main.MINE);

        assertEquals("钱九", text(main, R.id.account_tv_username));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_realname_flag).getVisibility());
        // The unread count "3" comes from the signed-in user's data, which only signIn makes
        // available.
        assertEquals("3", text(main, R.id.txt_badge_num2));

        // LinkedHashMap keeps insertion order, so screens are launched in the order their items
        // were tapped; each value is a text the launched screen must show.
        Map<Intent, String> screens = new LinkedHashMap<>();   // each screen, and a text it shows from what it was given
        // 13800000009 is the signed-in user's account name, which the account screen must show.
        screens.put(open(main, R.id.ll_userinfo, NewMyAccountActivity_.class), "13800000009");
        screens.put(open(main, R.id.ll_security_guard, SecurityGuardActivity_.class), "安全中心");
        screens.put(open(main, R.id.rv_newsinfo, MessageTypeActivity_.class), "消息中心");
        screens.put(open(main, R.id.ll_system_settings, SystemSettingActivity_.class), "设置");
        screens.put(open(main, R.id.tv_about, AboutYbtActivity_.class), "关于医保通");
        // The orders item opens the web container at YbQueryApi.orderIndexUrl plus "?version=" and
        // the version code.
        assertEquals(YbQueryApi.orderIndexUrl + "?version=" + app.versionCode,
                open(main, R.id.tv_my_orders, CustomYbtWebViewActivity_.class).getStringExtra("ulr"));
        // Only the target class is checked for the real-name item, so it is not added to the map.
        open(main, R.id.ll_realname_check, RealNameInfoActivity_.class);
        // The bank-card screen gets the real name and the medical card number A0000009 as extras.
        Intent cards = open(main, R.id.tv_bankcard_manager, YbtBankCardInfoActivity.class);
        assertEquals("钱九", cards.getStringExtra("name"));
        assertEquals("A0000009", cards.getStringExtra("medicalCard"));
        Intent financial = open(main, R.id.tv_jinrong, FinancialAccountRegistActivity_.class);
        assertEquals("A0000009", financial.getStringExtra("socailCardNum"));
        assertEquals("13800000009", ((UserInfo) financial.getSerializableExtra("account")).getUserName());
        // These two intents are added only after their extras have been asserted.
        screens.put(cards, "已添加的银行卡");
        screens.put(financial, "钱九");
        for (Map.Entry<Intent, String> screen : screens.entrySet()) {
            // Each intent goes through Main.parceled and is started with AppDriver.start. The
            // started screen's texts must contain the paired value, such as 已添加的银行卡 for the
            // bank-card screen.
            assertTrue(AppDriver.texts(AppDriver.start(Main.parceled(screen.getKey()))).contains(screen.getValue()));
        }
    }

    @Test
    public void signingOutTellsTheServerAndShowsTheLoginEntry() {
        Main.signIn(app);
        Activity main = Main.start();
        Main.tab(main, Main.MINE);

        // The sign-out click opens a confirm dialog, and only its positive button performs the
        // sign-out; settle lets the resulting request and UI update finish.
        main.findViewById(R.id.tv_login_out).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        // The server's record for Main.USER must have lost its token, proving the app told the
        // server.
        assertFalse(Main.server().user(Main.USER).has("token"));
        // The stored user info is left with an empty user id rather than being removed.
        assertEquals("", app.loadUserInfo().getUserId());
        assertEquals("登录/注册", text(main, R.id.account_tv_username));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_out).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txt_badge_num2).getVisibility());
        // Signed out, the account items ask for a login first.
        open(main, R.id.rv_newsinfo, TransitionLoginActivity_.class);
    }

    /**
     * This user is signed in without isRealname set to verified, so both items stop at a warning.
     */
    @Test
    public void cardsAndFinancialAccountWaitForRealNameVerification() {
        Main.signIn(app);
        Activity main = Main.start();
        Main.tab(main, Main.MINE);

        main.findViewById(R.id.tv_bankcard_manager).performClick();
        assertTrue(Main.dialogTexts().contains("您不是实名用户，该功能需要进行实名认证后才可以使用"));
        // A null next intent shows the tap started no screen.
        assertNull(Main.nextIntent());
        // The first dialog is dismissed so the second tap's dialog is the one dialogTexts reads.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.tv_jinrong).performClick();
        assertTrue(Main.dialogTexts().contains("您不是实名用户，该功能需要进行实名认证后才可以使用"));
        assertNull(Main.nextIntent());
        assertNotNull(main);
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the item, takes the next started intent and checks its target class, then returns the
     * intent so callers can inspect extras.
     */
    private static Intent open(Activity main, int item, Class<?> screen) {
        main.findViewById(item).performClick();
        Intent started = Main.nextIntent();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
