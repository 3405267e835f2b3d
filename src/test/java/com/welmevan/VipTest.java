/*
 * Tests the VIP page, buying, and PayUtils' VIP rules against a StandInServer that
 * AccountsTest.start() launches before each test and down() stops after it. UI tests reach
 * VipInfoActivity from the user page and wait with until() for conditions that depend on server
 * replies. Phone number P and the sign-up, sign-in and post calls are shared from AccountsTest.
 * The rules test builds PayHistory and PayRecord values directly and controls time through the
 * stored server timestamp and the main looper's clock.
 */
package com.welmevan;

import static com.welmevan.AccountsTest.P;
import static com.welmevan.AccountsTest.shown;
import static com.welmevan.AccountsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.welmevan.data.model.PayConfig;
import com.welmevan.data.model.PayConfigClient;
import com.welmevan.data.model.PayHistory;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.server.StandInServer;
import com.welmevan.ui.activity.StickerActivity;
import com.welmevan.ui.activity.VipInfoActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.base.ui.UserInfoManager;
import app.common.helper.PayUtils;
import app.common.storage.StorageHub;
import app.module.core.analytics.Analytics;
import app.ui.dialog.LoginDialog;
import app.ui.dialog.PayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP page, buying, and the VIP rules. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 86400000L;
    StandInServer server;

    @Before
    public void up() throws IOException {
        server = AccountsTest.start();
    }

    @After
    public void down() {
        server.stop();
    }

    static AppDriver vipPage() {
        AppDriver d = AccountsTest.userPage();
        d.click("vip_info");
        // The ￥40.0 price appears only once the pay config has been loaded, so the wait covers
        // that request.
        until(d, () -> d.top() instanceof VipInfoActivity && d.texts().contains("￥40.0"));
        return d;
    }

    @Test
    public void vipPageShowsPricesFromTheConfigOrItsCacheAndTheUser() throws IOException {
        AppDriver d = vipPage();
        List<String> t = d.texts();
        assertTrue(t.toString(), t.containsAll(Arrays.asList("点击登录", "未开通VIP", "首月特惠", "￥6.0", "￥15.0", "包月", "￥40.0", "包季", "￥98.0", "包年")));
        // The monthly plan is selected at first, and choosing another plan deselects it.
        assertTrue(d.find("price_month").isSelected());
        d.click("price_year");
        assertTrue(d.find("price_year").isSelected());
        assertFalse(d.find("price_month").isSelected());
        d.back();

        // a gateway answers in place of the server: the cached config stands in
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 502 with the 11-byte body Bad Gateway.
        gateway.createContext("/", ex -> {
            ex.sendResponseHeaders(502, 11);
            ex.getResponseBody().write("Bad Gateway".getBytes());
            ex.close();
        });
        gateway.start();
        System.setProperty("welmevan.server", "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            d.click("vip_info");
            // Prices still appear from the config cached under KEY_PAY_CONFIG_CLIENT_JSON.
            until(d, () -> d.texts().contains("￥98.0"));
            d.back();
            // With the cache removed, the failed request gives a toast and the page closes.
            StorageHub.getPrefs().remove("KEY_PAY_CONFIG_CLIENT_JSON");
            d.click("vip_info");
            until(d, () -> "网络异常".equals(d.toast()));
            until(d, () -> !(d.top() instanceof VipInfoActivity));
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void buyingSignsInByTheDialogThenPaysUnpaidAndStaysNotVip() {
        AppDriver d = vipPage();
        VipInfoActivity vip = (VipInfoActivity) d.top();
        List<String> events = new ArrayList<>();
        vip.analytics = new Analytics() {
            @Override
            public void onEvent(String id, Map<String, Object> params) {
                events.add(id + params);
            }
        };
        d.click("open_vip");
        // A user who is not signed in gets the login dialog instead of payment.
        assertTrue(d.dialog() instanceof LoginDialog);
        d.type("et_phone", P);
        d.type("et_pwd", "pw");
        // The SMS fields stay hidden until go_login is tapped with phone and password; they are
        // then shown and the code is sent.
        assertFalse(d.find("btn_get_sms").isShown() || d.find("et_sms_code").isShown());
        d.click("go_login");
        until(d, () -> d.find("btn_get_sms").isShown() && d.find("et_sms_code").isShown());
        d.click("btn_get_sms");
        // The code is read from what the server recorded as sent to P.
        until(d, () -> server.sentCode(P) != null);
        d.type("et_sms_code", server.sentCode(P));
        d.click("go_login");
        until(d, () -> d.dialog() == null && d.texts().contains("账号：" + P));
        assertTrue(UserInfoManager.getUserInfo().isLogin());

        d.click("open_vip");
        assertTrue(d.dialog() instanceof PayDialog);
        // The pay dialog charges the first-month price of 6.0.
        assertTrue(d.texts().contains("支付金额：6.0元"));
        d.click("go_pay");
        until(d, () -> !shown(d, "content"));
        assertEquals(1, events.size());
        // The payment ends unpaid, and exactly one cancel event is recorded whose parameters
        // contain 6001.
        assertTrue(events.get(0), events.get(0).startsWith("um_event_cancel_pay_count") && events.get(0).contains("6001"));
        // Advances the main looper one second at a time, up to 10 times, until the page content
        // returns.
        for (int i = 0; i < 10 && !shown(d, "content"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            d.settle();
        }
        assertTrue(shown(d, "content"));
        assertTrue(d.texts().contains("未开通VIP"));
        // After the unpaid attempt the page and PayUtils both report no VIP.
        assertFalse(PayUtils.isVip());
    }

    @Test
    public void vipStickersOpenOnlyForAPaidUser() throws IOException {
        AccountsTest.signUp(server, P, null);
        AppDriver d = AccountsTest.userPage();
        AccountsTest.signIn(server, d, P);
        d.open(Robolectric.buildActivity(StickerActivity.class), -1);
        StickerActivity stickers = (StickerActivity) d.top();
        // Waits until position 5 has a bound view holder, so row 3 can be tapped.
        until(d, () -> stickers.recyclerView.findViewHolderForAdapterPosition(5) != null);
        d.click("recycler_view#3");
        // A paid sticker shows the VIP-required dialog and the sticker activity stays open.
        assertTrue(d.texts().contains("此资源为付费资源，需要vip才可以使用。"));
        assertFalse(stickers.isFinishing());

        // The server takes the purchase time in seconds; 10 seconds ago keeps it in the past.
        long buy = System.currentTimeMillis() / 1000 - 10;
        server.addPayHistory(P, "baoyue", buy);
        d.click("btn_right");
        assertTrue(d.top().getIntent().getBooleanExtra("EXTRA_VIP_INFO_FROM_OTHER", false));
        VipInfoActivity vip = (VipInfoActivity) d.top();
        // A monthly purchase shows an expiry of buy time in ms plus 31 days.
        until(d, () -> vip.vipTime != null && vip.vipTime.getText().toString().equals("VIP 有效期至" + StorageHub.formatDate(buy * 1000 + 31 * DAY)));
        d.back();
        // Back returns to the same sticker activity, and after btn_left a second tap on row 3
        // returns the sticker path as an OK result.
        assertEquals(stickers, d.top());
        d.click("btn_left");
        d.click("recycler_view#3");
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertTrue(shadowOf(stickers).getResultIntent().getStringExtra("extra_sticker_path").endsWith("square.png"));
    }

    /**
     * Purchase time is stored in whole seconds, so ms values below one second are dropped.
     */
    static PayHistory bought(String type, long ms) {
        PayHistory h = new PayHistory();
        h.setRechargeType(type);
        h.setBuySecond((int) (ms / 1000));
        return h;
    }

    static PayUtils.PayRecord record(long buyTs, long durationMs) {
        PayUtils.PayRecord r = new PayUtils.PayRecord();
        r.buyTs = buyTs;
        r.durationMs = durationMs;
        return r;
    }

    @Test
    public void vipRangesMergeAndCountFromServerTime() throws IOException {
        // Input is unsorted: [100,130], [10,40] and [0,30] days. After sorting, [0,30] and [10,40]
        // overlap and stack into [0,60], while 100 starts after 60 and stays a separate range
        // ending at 130.
        List<PayUtils.VipRange> ranges = PayUtils.mergeVipRanges(new ArrayList<>(Arrays.asList(
                record(100 * DAY, 30 * DAY), record(10 * DAY, 30 * DAY), record(0, 30 * DAY))));
        assertEquals(2, ranges.size());
        assertEquals(0, ranges.get(0).start);
        assertEquals(60 * DAY, ranges.get(0).end);
        assertEquals(130 * DAY, ranges.get(1).end);

        String config = AccountsTest.post(server, "/api/pay/pay_config/");
        // Caches the server's pay config under the key the VIP code reads.
        StorageHub.putString("KEY_PAY_CONFIG_CLIENT_JSON", config);
        // Now is rounded down to whole seconds, so bought() keeps it exactly.
        long now = System.currentTimeMillis() / 1000 * 1000;
        StorageHub.putLong("KEY_NOW_TS", now);
        // Stores a server timestamp together with the device's elapsed time at that moment; the
        // later checks expect the current time to be counted from both.
        StorageHub.putLong("KEY_REAL_TIME", SystemClock.elapsedRealtime());
        UserInfoRT user = new UserInfoRT();
        // A monthly plan bought 40 days ago has run out after 31 days, and the gift entry alone
        // must not make the user VIP, either before or after login.
        user.setPayHistoryList(new ArrayList<>(Arrays.asList(bought("baoyue", now - 40 * DAY), bought("gift", now))));
        UserInfoManager.userInfoCache = user;
        assertFalse(PayUtils.isVip());
        user.setLogin(true);
        assertFalse(PayUtils.isVip());
        user.getPayHistoryList().add(bought("baoji", now - 5 * DAY));
        assertTrue(PayUtils.isVip());
        // A quarterly plan bought 5 days ago lasts 93 days, so it ends at now + 88 days.
        assertEquals(now - 5 * DAY + 93 * DAY, PayUtils.getVipEndTs());
        // the server's clock counts, not the phone's
        StorageHub.putLong("KEY_NOW_TS", now + 100 * DAY);
        // A server time of now + 100 days is past the end of now + 88 days, even though the device
        // clock has not moved.
        assertFalse(PayUtils.isVip());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        StorageHub.putLong("KEY_NOW_TS", now + 87 * DAY);
        // A server time of now + 87 days plus 1 day of elapsed device time is expected to still
        // count as VIP; 2 more elapsed days move past the end.
        assertTrue(PayUtils.isVip());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        assertFalse(PayUtils.isVip());

        PayConfig pay = new PayConfig(StorageHub.getGson().fromJson(config, PayConfigClient.class));
        user.setPayHistoryList(new ArrayList<>(Arrays.asList(bought("baoyue", now))));
        // The monthly plan can be bought again, but the first-month offer is refused once a
        // baoyue_shouci purchase exists.
        assertTrue(PayUtils.canRecharge(pay, "baoyue"));
        assertTrue(PayUtils.canRecharge(pay, "baoyue_shouci"));
        user.getPayHistoryList().add(bought("baoyue_shouci", now));
        assertFalse(PayUtils.canRecharge(pay, "baoyue_shouci"));
    }
}
