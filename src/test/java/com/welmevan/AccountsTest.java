/*
 * Robolectric tests that drive the account screens through AppDriver against a local server
 * started on a free port for each test. A test first registers numbers by posting straight to the
 * server. It then clicks through the user page, the phone step, login, register, password reset,
 * the personal center and the session check. It checks the activity on top, toasts, intent extras
 * and stored preferences. start aims the app at the server through the welmevan.server system
 * property and clears the cached user info and the activity stack, so no test inherits another's
 * session.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qixinginc.module.smartapp.base.SmartFragmentActivity;
import com.welmevan.data.model.db.AccountsTable;

import com.welmevan.server.StandInServer;
import com.welmevan.ui.activity.ForgetPwdActivity;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.ui.activity.PersonalCenterActivity;
import com.welmevan.ui.activity.PrivacyPolicyMoreActivity;
import com.welmevan.ui.activity.LoginRegisterActivity;
import com.welmevan.ui.activity.RegisterActivity;
import com.welmevan.ui.activity.UserInfoActivity;
import com.welmevan.ui.activity.VipInfoActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.base.ui.ActivityStack;
import app.base.ui.UserInfoManager;
import app.common.storage.StorageHub;
import module.shared.kit.smart.page.fragment.AboutFragment;
import module.shared.kit.smart.page.fragment.FeedbackFragment;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in screens, user page, personal center, session check. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Two phone numbers; each test decides which of them exists on the server before the app
     * starts.
     */
    static final String P = "13800138000";
    static final String Q = "13900139000";
    StandInServer server;

    @Before
    public void up() throws IOException {
        // A new server for every test means registered users and sent codes never carry over
        // between tests.
        server = start();
    }

    @After
    public void down() {
        server.stop();
    }

    static StandInServer start() throws IOException {
        // Port 0 lets the system choose a free port, and url() reports the address actually bound.
        StandInServer s = StandInServer.start(0);
        System.setProperty("welmevan.server", s.url());
        UserInfoManager.userInfoCache = null;
        ActivityStack.Holder.INSTANCE.activities.clear();
        return s;
    }

    static String post(StandInServer s, String path, String... kv) throws IOException {
        FormBody.Builder b = new FormBody.Builder();
        // The varargs are read as key, value pairs; an odd count would index past the end.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url(s.url() + path).post(b.build()).build();
        // try-with-resources closes the response after its body is read as a string.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return resp.body().string();
        }
    }

    /** A user made on another device; with no password the number signs in by code. */
    static void signUp(StandInServer s, String phone, String pwd) throws IOException {
        // The server records the code it sends, so sentCode can complete the login without the
        // app.
        post(s, "/api/user/send_sms_verify_code/", "phone_num", phone);
        // A different device_uuid registers the user without signing in the app's own device, and
        // a null password leaves the account code-only.
        post(s, "/api/user/login/", "phone_num", phone, "verify_code", s.sentCode(phone),
                "password", pwd == null ? "" : StorageHub.encrypt(pwd), "device_uuid", "elsewhere");
    }

    static void until(AppDriver d, BooleanSupplier ok) {
        // Settles the app up to 40 times and stops early once the condition holds; a failure names
        // the top activity, visible texts and last toast.
        for (int i = 0; i < 40 && !ok.getAsBoolean(); i++) d.settle();
        assertTrue("stuck on " + d.top().getClass().getSimpleName() + " " + d.texts() + " toast " + d.toast(), ok.getAsBoolean());
    }

    /**
     * The user page is reached from the main screen's settings, so every test starts from the same
     * place.
     */
    static AppDriver userPage() {
        AppDriver d = AppDriver.start();
        d.click("setting");
        d.click("settings_user_info");
        assertTrue(d.top() instanceof UserInfoActivity);
        return d;
    }

    /** From the user page: the phone step of a known number, to the login screen. */
    static void toLogin(AppDriver d, String phone) {
        d.click("user_info");
        d.type("et_phone", phone);
        d.click("next");
        // A number that already exists routes the phone step to LoginActivity.
        until(d, () -> d.top() instanceof LoginActivity);
    }

    /** From the user page: the phone step, then the code login of a known number. */
    static void signIn(StandInServer s, AppDriver d, String phone) {
        toLogin(d, phone);
        d.click("btn_get_sms");
        // Waits until the server has recorded a code, because the request completes
        // asynchronously.
        until(d, () -> s.sentCode(phone) != null);
        d.type("et_sms_code", s.sentCode(phone));
        d.click("login");
        until(d, () -> d.top() instanceof UserInfoActivity);
    }

    @Test
    public void phoneStepToastsBadNumbersAndRoutesKnownAndNewOnes() throws IOException {
        // Q exists with a password and P does not, so the two numbers must take different routes
        // from the phone step.
        signUp(server, Q, "pw");
        AppDriver d = userPage();
        d.click("user_info");
        assertTrue(d.top() instanceof LoginRegisterActivity);
        d.click("next");
        // An empty field and a too-short number each toast and leave the phone step on top.
        assertEquals("请输入手机号", d.toast());
        d.type("et_phone", "1380013");
        d.click("next");
        assertEquals("请输入正确的手机号", d.toast());
        d.type("et_phone", P);
        d.click("next");
        until(d, () -> d.top() instanceof RegisterActivity);
        assertEquals(P, d.top().getIntent().getStringExtra("EXTRA_TEMP_PHONE_NUM"));
        // An unknown number opens RegisterActivity carrying the number and the login-pass extra
        // set to false.
        assertFalse(d.top().getIntent().getBooleanExtra("EXTRA_LOGIN_PASS", true));
        d.back();
        d.type("et_phone", Q);
        d.click("next");
        until(d, () -> d.top() instanceof LoginActivity);
        // Q has a password, so the login screen opens in password mode and shows the number.
        assertTrue(d.top().getIntent().getBooleanExtra("EXTRA_LOGIN_PASS", false));
        assertTrue(d.texts().contains(Q));
    }

    @Test
    public void registerCountsDownTheCodeButtonThenSignsInAndCloses() {
        AppDriver d = userPage();
        // user_title opens the same phone step as user_info.
        d.click("user_title");
        d.type("et_phone", P);
        d.click("next");
        until(d, () -> d.top() instanceof RegisterActivity);
        d.type("et_pwd", "secret");
        d.click("register");
        // The privacy check comes before the code check, so the first click reaches only the
        // privacy toast.
        assertEquals("请勾选隐私协议", d.toast());
        d.click("check_privacy");
        d.click("register");
        assertEquals("请输入短信验证码", d.toast());
        d.click("btn_get_sms");
        TextView sms = (TextView) d.find("btn_get_sms");
        // Requesting a code disables the button and starts its label at 60 s.
        until(d, () -> !sms.isEnabled());
        assertEquals("重新发送(60s)", sms.getText().toString());
        assertTrue(d.find("et_sms_code").isFocused());
        // Advancing the main looper 61 seconds runs past the whole countdown, so the button is
        // enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(sms.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());
        d.type("et_sms_code", server.sentCode(P));
        d.click("register");
        until(d, () -> d.top() instanceof UserInfoActivity);
        assertTrue(d.texts().toString(), d.texts().contains("账号：" + P));
        // The first user the server registers in a test gets id 1, which the app stores.
        assertEquals(1L, StorageHub.getPrefs().getLong("KEY_USER_ID", 0));
        assertTrue(UserInfoManager.getUserInfo().isLogin());
        // the next start reads the stored session back as a signed-in one
        UserInfoManager.userInfoCache = null;
        // With the cache cleared, user info is read back from storage as a signed-in user.
        assertFalse(UserInfoManager.getUserInfo().isAnonymousUser());
    }

    static boolean shown(AppDriver d, String id) {
        // Visible means exactly VISIBLE; both INVISIBLE and GONE count as hidden.
        return d.find(id).getVisibility() == View.VISIBLE;
    }

    static void untilToast(AppDriver d, String text) {
        until(d, () -> text.equals(d.toast()));
    }

    @Test
    public void loginByPasswordRefusesAWrongOneThenSignsIn() throws IOException {
        // A wrong password toasts and leaves the login screen on top; the right one returns to the
        // user page signed in.
        signUp(server, Q, "pw");
        AppDriver d = userPage();
        toLogin(d, Q);
        assertFalse(shown(d, "verify_code_view"));
        d.type("et_pwd", "bad");
        d.click("login");
        untilToast(d, "密码错误");
        assertTrue(d.top() instanceof LoginActivity);
        d.type("et_pwd", "pw");
        d.click("login");
        until(d, () -> d.top() instanceof UserInfoActivity);
        assertTrue(d.texts().contains("账号：" + Q));
        assertEquals(1L, StorageHub.getPrefs().getLong("KEY_USER_ID", 0));
    }

    @Test
    public void codeLoginRefusesAWrongCodeAndAnotherStoredUserAndA422AsksForTheCode() throws IOException {
        // With no password the number is code-only, so the login screen shows the code field and
        // hides the password field.
        signUp(server, P, null);
        AppDriver d = userPage();
        toLogin(d, P);
        assertTrue(shown(d, "verify_code_view"));
        assertFalse(shown(d, "et_pwd"));
        d.click("btn_get_sms");
        until(d, () -> server.sentCode(P) != null);
        // The typed code is chosen to differ from the one sent: 111111 when the server sent
        // 000000, otherwise 000000.
        d.type("et_sms_code", server.sentCode(P).equals("000000") ? "111111" : "000000");
        d.click("login");
        untilToast(d, "验证码错误");
        // A different user id already in storage makes the login refuse with a toast and keep the
        // stored id of 99 while staying signed out.
        StorageHub.putLong("KEY_USER_ID", 99);
        d.type("et_sms_code", server.sentCode(P));
        d.click("login");
        untilToast(d, "账号已注销，无法登录。");
        assertTrue(d.top() instanceof LoginActivity);
        assertFalse(UserInfoManager.getUserInfo().isLogin());
        assertEquals(99L, StorageHub.getPrefs().getLong("KEY_USER_ID", 0));

        // a number the server wants a code for, though the screen asked for the password
        Intent intent = new Intent().putExtra("EXTRA_TEMP_PHONE_NUM", P).putExtra("EXTRA_LOGIN_PASS", true);
        // LoginActivity is opened straight into password mode for a code-only number; the server's
        // 422 reply makes it switch to code mode, show the code field and clear loginByPassword.
        d.open(org.robolectric.Robolectric.buildActivity(LoginActivity.class, intent), -1);
        d.type("et_pwd", "pw");
        d.click("login");
        untilToast(d, "请输入短信验证码");
        assertTrue(shown(d, "verify_code_view"));
        assertFalse(shown(d, "et_pwd"));
        assertFalse(((LoginActivity) d.top()).loginByPassword);
    }

    @Test
    public void forgetPasswordResetsItByCode() throws IOException {
        signUp(server, Q, "old");
        AppDriver d = userPage();
        toLogin(d, Q);
        d.click("tv_forget_pwd");
        assertTrue(d.top() instanceof ForgetPwdActivity);
        assertTrue(d.texts().contains(Q));
        // with no network both requests say so and the reset frees the screen
        System.setProperty("welmevan.server", "http://127.0.0.1:1");
        d.click("btn_get_sms");
        untilToast(d, "网络异常");
        d.type("et_sms_code", "123456");
        d.type("et_new_pwd", "new");
        d.click("reset");
        until(d, () -> d.dialog() == null);
        System.setProperty("welmevan.server", server.url());
        d.click("btn_get_sms");
        // The reset is retried only after a code was recorded and the button went into its
        // countdown.
        until(d, () -> server.sentCode(Q) != null && !d.find("btn_get_sms").isEnabled());
        d.type("et_sms_code", server.sentCode(Q));
        // An empty new password is rejected by a toast without a request being sent.
        d.type("et_new_pwd", "");
        d.click("reset");
        assertEquals("请输入新密码", d.toast());
        d.type("et_new_pwd", "new");
        d.click("reset");
        // A successful reset returns to the login screen, where the new password signs in.
        until(d, () -> d.top() instanceof LoginActivity);
        d.type("et_pwd", "new");
        d.click("login");
        until(d, () -> d.top() instanceof UserInfoActivity);
        assertTrue(UserInfoManager.getUserInfo().isLogin());
    }

    @Test
    public void userPageShowsEachStateAndOpensItsRows() throws IOException {
        signUp(server, P, null);
        AppDriver d = userPage();
        // Before sign-in the user page shows the login prompt, and each row opens its own screen
        // or fragment host.
        assertTrue(d.texts().contains("点击登录"));
        d.click("vip_info");
        assertTrue(d.top() instanceof VipInfoActivity);
        d.back();
        d.click("privacy_info");
        assertTrue(d.top() instanceof PrivacyPolicyMoreActivity);
        d.back();
        // SettingsTest.page returns the address the agreement row loads.
        assertEquals("file:///android_asset/user_agreement.html", SettingsTest.page(d, "user_agreement_info"));
        d.click("user_feedback_info");
        assertEquals(FeedbackFragment.class.getName(), d.top().getIntent().getStringExtra("extra_fragment_class_name"));
        d.back();
        d.click("about");
        assertTrue(d.top() instanceof SmartFragmentActivity);
        assertEquals(AboutFragment.class.getName(), d.top().getIntent().getStringExtra("extra_fragment_class_name"));
        d.back();

        signIn(server, d, P);
        assertTrue(d.texts().contains("账号：" + P));
        assertFalse(shown(d, "vip_expira"));
        // Server timestamps are in seconds; a purchase made 10 s ago is expected to run 31 days,
        // so 2,678,400,000 ms are added to buy*1000 before formatting.
        long buy = System.currentTimeMillis() / 1000 - 10;
        server.addPayHistory(P, "baoyue", buy);
        d.click("vip_info");
        until(d, () -> d.texts().contains("VIP 有效期至" + StorageHub.formatDate(buy * 1000 + 31 * 86400000L)));
        d.back();
        // Returning to the user page refreshes the VIP row, which then shows the same expiry date.
        until(d, () -> shown(d, "vip_expira"));
        assertTrue(d.texts().contains("VIP 有效期至" + StorageHub.formatDate(buy * 1000 + 31 * 86400000L)));
        d.click("user_info");
        // Once signed in, the user row opens the personal center instead of the phone step.
        assertTrue(d.top() instanceof PersonalCenterActivity);
    }

    @Test
    public void personalCenterLogsOutToTheLoginScreen() throws IOException {
        signUp(server, P, null);
        AppDriver d = userPage();
        signIn(server, d, P);
        d.click("user_info");
        long created = UserInfoManager.getUserInfo().getCreateTs();
        // The account was created moments before, so its creation time is within a minute of now
        // and is shown formatted next to the number.
        assertTrue(Math.abs(System.currentTimeMillis() - created) < 60000);
        assertTrue(d.texts().containsAll(java.util.Arrays.asList(P, StorageHub.formatTime(created))));
        d.click("tv_logout");
        assertTrue(d.texts().contains("确定要退出此账号吗？"));
        // btn_right confirms the logout dialog.
        d.click("btn_right");
        until(d, () -> d.top() instanceof LoginActivity);
        assertTrue(d.top().getIntent().getBooleanExtra("EXTRA_FROM_LOGOUT", false));
        assertTrue(d.texts().contains(P));
        assertFalse(UserInfoManager.getUserInfo().isLogin());
        d.back();
        // Back from the login screen lands on the user page, which now shows the signed-out
        // prompt.
        assertEquals(UserInfoActivity.class, d.top().getClass());
        assertTrue(d.texts().toString(), d.texts().contains("点击登录"));
    }

    @Test
    public void deleteClearsTheUserAndJournalsAndAnotherNumberMaySignInAfter() throws IOException {
        signUp(server, P, null);
        signUp(server, Q, null);
        AppDriver d = userPage();
        signIn(server, d, P);
        // A stored journal row lets the test see that deleting the account clears it.
        new AccountsTable(null, null, "一", 1000L).saveAccounts();
        d.click("user_info");
        d.click("user_delete");
        assertTrue(d.texts().contains("账号注销"));
        d.click("btn_right");
        until(d, () -> d.top() instanceof LoginRegisterActivity);
        assertTrue(d.top().getIntent().getBooleanExtra("EXTRA_FROM_DELETE", false));
        assertFalse(UserInfoManager.getUserInfo().isLogin());
        assertEquals("", UserInfoManager.getUserInfo().getPhoneNum());
        assertEquals(0, AccountsTable.queryAccountsCount());
        // The main activity at the bottom of the stack updates its journal count label to zero.
        assertEquals("共0篇", ((com.welmevan.ui.activity.MainActivity) d.stack.get(0).controller.get()).accountsCount.getText().toString());
        // After the deletion the phone step is on top, and a different number can sign in from it.
        d.type("et_phone", Q);
        d.click("next");
        until(d, () -> d.top() instanceof LoginActivity);
        d.click("btn_get_sms");
        until(d, () -> server.sentCode(Q) != null);
        d.type("et_sms_code", server.sentCode(Q));
        d.click("login");
        until(d, () -> UserInfoManager.getUserInfo().isLogin());
        assertEquals(Q, UserInfoManager.getUserInfo().getPhoneNum());
    }

    @Test
    public void sessionCheckStoresTheUserAnd410SendsToLogin() throws IOException {
        signUp(server, P, null);
        AppDriver d = userPage();
        signIn(server, d, P);
        // A purchase added after sign-in reaches the app only through the session check that runs
        // on returning to the user page.
        server.addPayHistory(P, "baoyue", System.currentTimeMillis() / 1000);
        d.click("about");
        d.back();
        until(d, () -> UserInfoManager.getUserInfo().getPayHistoryList().size() == 1);
        // The session reply is kept under KEY_USER_INFO_RT, so the stored text contains the
        // product name.
        assertTrue(StorageHub.getPrefs().getString("KEY_USER_INFO_RT").contains("baoyue"));

        // Logging the app's device out directly on the server makes the next session check get a
        // 410.
        post(server, "/api/user/logout/", "device_uuid", StorageHub.getPrefs().getString("KEY_DEVICE_UUID"));
        d.click("about");
        d.back();
        until(d, () -> d.top() instanceof LoginActivity);
        // With a stored user id, the 410 opens the login screen flagged as coming from logout and
        // filled with the number.
        assertTrue(d.top().getIntent().getBooleanExtra("EXTRA_FROM_LOGOUT", false));
        assertTrue(d.texts().contains(P));
        assertFalse(UserInfoManager.getUserInfo().isLogin());

        // with no stored user id the 410 only marks the user signed out
        d.back();
        // Removing the stored id changes how the next 410 is handled: the user is only marked
        // signed out and the user page stays on top.
        StorageHub.getPrefs().remove("KEY_USER_ID");
        d.click("settings_user_info");
        d.settle();
        assertTrue(d.top() instanceof UserInfoActivity);
        assertTrue(d.texts().contains("点击登录"));
    }
}
