/*
 * Robolectric tests that walk the payment's bank-card screens the way a person would and then read
 * the account record back from PayRoutes. Each test reaches the cards list through cardsScreen,
 * which opens an order and taps pay. row and tapRow add the ListView's header count so that
 * position 0 means the first real row. giveBack passes a finished screen's result to the screen
 * that launched it by hand, and the add-card flow needs this from the bank list to the add screen
 * and from the sign screen up to the cards list. Before each test, Pay.setUp resets the backend
 * pay data.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.po.YbtBankCardInfo;
import com.lanrelio.ybtpay.po.YbtBankInfo;
import com.lanrelio.ybtpay.ui.activity.YbtAddBankCardInfoActivity;
import com.lanrelio.ybtpay.ui.activity.YbtBankCardInfoActivity;
import com.lanrelio.ybtpay.ui.activity.YbtBankInfoActivity;
import com.lanrelio.ybtpay.ui.activity.YbtSignOfPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the bank cards of the payment (账户信息管理): list, delete, add with the bank picked from the side-bar list, sign. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Before
    public void setUp() {
        // Fresh backend accounts each time: B0000002 starts with two cards, and the delete and add
        // tests count from that.
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** The cards screen the order opens for a self-paid part of 0.29. */
    static Activity cardsScreen() {
        // The sum 100.29 splits into 100.00 of medicare and 0.29 self-paid. The non-zero self-paid
        // part makes pay lead to the cards list; a self-paid part of 0 goes to the result screen
        // instead.
        Activity order = Pay.orderScreen("ZY2026001", "100.29", "100.00", "0.29");
        Pay.tap(order, "btn_to_pay");
        Activity cards = AppDriver.next();
        assertTrue(cards instanceof YbtBankCardInfoActivity);
        return cards;
    }

    static View row(Activity cards, int position) {
        ListView list = cards.findViewById(Pay.id("bankcard_listview"));
        // The ListView's adapter counts header rows first, so the header offset is added. A null
        // convertView makes the adapter build a new row view.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static void tapRow(Activity screen, String list, int position) {
        ListView view = screen.findViewById(Pay.id(list));
        int at = position + view.getHeaderViewsCount();
        // The same header-adjusted index is passed as view, position and id, so the item listener
        // sees what a real tap would give. Settling runs the queued work before the caller
        // asserts.
        view.performItemClick(view.getAdapter().getView(at, null, view), at, at);
        AppDriver.settle();
    }

    /** The bank's page posts its signing form, then calls the app's `app` bridge object as its script does. */
    static void signAtTheBank(Activity sign) throws Exception {
        String html = sign.getIntent().getStringExtra("html");
        // Both patterns expect single-quoted attributes in the sign screen's html extra. With
        // double quotes they would not match, and the assert fails.
        Matcher action = Pattern.compile("action='([^']+)'").matcher(html);
        Matcher signNo = Pattern.compile("name='signNo' value='([^']+)'").matcher(html);
        // Both must be found before group() is read; otherwise group() would throw instead of
        // failing clearly.
        assertTrue(action.find() && signNo.find());
        HttpURLConnection form = (HttpURLConnection) new URL(action.group(1)).openConnection();
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = form.getOutputStream()) {
            // The form body carries one URL-encoded field, signNo, the value taken from the page.
            out.write(("signNo=" + URLEncoder.encode(signNo.group(1), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The server records the signing here, before the bridge call tells the app that signing
        // is done.
        assertEquals(200, form.getResponseCode());
        // The app's bridge object is fetched from the shadow WebView by its registered name and
        // invoked by reflection. setAccessible allows the call even when its class is not public.
        Object app = shadowOf((android.webkit.WebView) sign.findViewById(Pay.id("sign_webview"))).getJavascriptInterface("app");
        java.lang.reflect.Method signSuccess = app.getClass().getMethod("signSuccess");
        signSuccess.setAccessible(true);
        signSuccess.invoke(app);
    }

    /** Hands the result a finished screen set back to the screen that started it for that result. */
    static void giveBack(Activity from, Activity to) {
        // The intent that started from, together with its result code and data, is handed to to,
        // as the system would deliver it to onActivityResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.settle();
    }

    @Test
    public void theCardsAreListedAndOneIsDeleted() {
        Activity cards = cardsScreen();
        // The title and the bank names of both starting cards appear on the screen.
        assertTrue(AppDriver.texts(cards).containsAll(Arrays.asList("账户信息管理", "中国工商银行", "中国建设银行")));

        // The delete icon of the second card row is clicked.
        row(cards, 1).findViewById(Pay.id("img_bankcard_delete")).performClick();
        AppDriver.settle();

        assertEquals("删除成功", Pay.toast());
        // Only the card ending in 012 remains, which shows that the row at position 1 was the
        // other card.
        JsonArray left = PayRoutes.account("B0000002").getAsJsonArray("cards");
        assertEquals(1, left.size());
        assertEquals("6222020000000000012", left.get(0).getAsJsonObject().get("bankCardNo").getAsString());
    }

    @Test
    public void aCardAddedWithTheBankPickedFromTheListIsSignedAndListed() throws Exception {
        Activity cards = cardsScreen();
        Pay.tap(cards, "btn_add_bankcard");
        Activity add = AppDriver.next();
        assertTrue(add instanceof YbtAddBankCardInfoActivity);
        Pay.tap(add, "tv_bankName");
        Activity banks = AppDriver.next();
        assertTrue(banks instanceof YbtBankInfoActivity);
        // The fourth entry of the sorted bank list is picked; the add screen then shows 中国农业银行.
        tapRow(banks, "bank_listview", 3);
        giveBack(banks, add);
        assertTrue(AppDriver.texts(add).contains("中国农业银行"));

        // The number is typed with spaces. The list later holds it without them, as 19 digits.
        Pay.type(add, "edit_cardNum", "6228 4800 0000 0000 018");
        Pay.tap(add, "btn_submit_bankcardinfo");
        Activity sign = AppDriver.next();
        assertTrue(sign instanceof YbtSignOfPayActivity);
        signAtTheBank(sign);
        giveBack(sign, add);
        giveBack(add, cards);

        // getItemAtPosition counts header rows, unlike the adapter index that row() computes.
        YbtBankCardInfo added = (YbtBankCardInfo) ((ListView) cards.findViewById(Pay.id("bankcard_listview"))).getItemAtPosition(3);
        assertEquals("6228480000000000018", added.getCardNo());
        // The card comes back signed ("1") because signing finished at the bank page.
        assertEquals("1", added.getSignStatus());
        JsonArray held = PayRoutes.account("B0000002").getAsJsonArray("cards");
        // Two starting cards plus the new one. The new card is stored third and is signed.
        assertEquals(3, held.size());
        assertEquals("1", held.get(2).getAsJsonObject().get("signStatus").getAsString());
    }

    @Test
    public void banksAreSortedByLetterWithTheOthersLastAndABadCardNumberOrAnUnsignedCardIsRefused() {
        Activity cards = cardsScreen();
        // The second card is not signed yet. Tapping it shows a toast and starts no screen.
        tapRow(cards, "bankcard_listview", 1);
        assertEquals("签约中，可点击右上角刷新按钮查看最新签约情况", Pay.toast());
        assertNull(Pay.nextIntent());

        Pay.tap(cards, "btn_add_bankcard");
        Activity add = AppDriver.next();
        Pay.tap(add, "tv_bankName");
        Activity banks = AppDriver.next();
        ListView list = banks.findViewById(Pay.id("bank_listview"));
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) letters.add(((YbtBankInfo) list.getAdapter().getItem(i)).getFirstLetter());
        // Banks are sorted by first letter, and banks without one are grouped under "#" at the
        // end.
        assertEquals(Arrays.asList("G", "J", "N", "N", "Z", "#", "#"), letters);
        tapRow(banks, "bank_listview", 0);
        giveBack(banks, add);

        // This number differs from the accepted one only in its last digit, and it is refused with
        // 银行卡号不正确.
        Pay.type(add, "edit_cardNum", "6228 4800 0000 0000 017");
        Pay.tap(add, "btn_submit_bankcardinfo");
        assertEquals("银行卡号不正确", Pay.toast());
        // A refused number adds nothing; the account still has its two cards.
        assertEquals(2, PayRoutes.account("B0000002").getAsJsonArray("cards").size());
    }
}
