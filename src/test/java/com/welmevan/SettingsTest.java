/*
 * Walks the settings screens through AppDriver: from settings to the user page, about and
 * feedback; the privacy page with its two document links and the ads switch; and the same links on
 * the register screen. Links are checked with page(), which taps a link, expects a
 * SmartFragmentActivity host, reads the URL its WebView last loaded through the Robolectric
 * shadow, then goes back so the caller is on the original screen again. The ads switch state is
 * read from the drawable resource its ImageView was created from.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;

import com.qixinginc.module.smartapp.base.SmartFragmentActivity;
import com.welmevan.server.StandInServer;
import com.welmevan.ui.activity.PrivacyPolicyMoreActivity;
import com.welmevan.ui.activity.RegisterActivity;
import com.welmevan.ui.activity.UserInfoActivity;

import app.module.core.ads.AdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, about, feedback; the privacy page, the ads switch and the register links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static String page(AppDriver d, String link) {
        d.click(link);
        assertTrue(d.top() instanceof SmartFragmentActivity);
        String url = shadowOf((WebView) d.find("web_view")).getLastLoadedUrl();
        d.back();
        return url;
    }

    static int adsSwitch(AppDriver d) {
        // The switch shows its state only through its image, so the resource id it was created
        // from identifies that state.
        return shadowOf(((ImageView) d.find("ads_switch")).getDrawable()).getCreatedFromResId();
    }

    static AppDriver openPrivacy() {
        AppDriver d = AppDriver.start();
        d.click("setting");
        d.click("settings_privacy");
        assertTrue(d.top() instanceof PrivacyPolicyMoreActivity);
        return d;
    }

    @Test
    public void settingsLeadToTheUserPageAboutAndFeedback() {
        AppDriver d = AppDriver.start();
        d.click("setting");
        assertTrue(d.top() instanceof SmartFragmentActivity);
        d.click("settings_user_info");
        assertTrue(d.top() instanceof UserInfoActivity);
        d.click("about");
        assertTrue(d.texts().toString(), d.texts().contains("手账\n版本 1.0"));
        d.back();
        d.click("user_feedback_info");
        d.type("feedback_text", "封面再多一些");
        d.click("feedback_send");
        assertEquals("感谢您的反馈", d.toast());
    }

    @Test
    public void privacyPageOpensBothPagesAndKeepsTheAdsSwitch() {
        AppDriver d = openPrivacy();
        assertEquals("file:///android_asset/privacy_policy.html", page(d, "privacy_info"));
        assertEquals("file:///android_asset/user_agreement.html", page(d, "user_agreement_info"));
        assertEquals(R.drawable.k, adsSwitch(d));
        // Tapping the row flips the image and writes the preference, which a freshly built
        // AdsManager reads back as disabled.
        d.click("ads_layout");
        assertEquals(R.drawable.g, adsSwitch(d));
        assertEquals(false, new AdsManager().isEnabled());

        d = openPrivacy();
        // Reopening the page shows the switched-off image, so the setting persists; a second tap
        // restores the first image.
        assertEquals(R.drawable.g, adsSwitch(d));
        d.click("ads_layout");
        assertEquals(R.drawable.k, adsSwitch(d));
    }

    @Test
    public void registerScreenLinksOpenTheSamePages() throws Exception {
        // Port 0 lets the server pick a free port; the system property points the app at it, and
        // the finally block stops the server and clears the property.
        StandInServer server = StandInServer.start(0);
        System.setProperty("welmevan.server", server.url());
        try {
            AppDriver d = AppDriver.start();
            d.click("setting");
            d.click("settings_user_info");
            d.click("user_title");
            d.type("et_phone", "13800138000");
            d.click("next");
            // The move to RegisterActivity after next is asynchronous, so the loop settles the
            // driver up to 20 times before asserting.
            for (int i = 0; i < 20 && !(d.top() instanceof RegisterActivity); i++) d.settle();
            assertTrue(d.top() instanceof RegisterActivity);
            assertEquals("file:///android_asset/privacy_policy.html", page(d, "privacy_info"));
            assertEquals("file:///android_asset/user_agreement.html", page(d, "user_agreement_info"));
        } finally {
            server.stop();
            System.clearProperty("welmevan.server");
        }
    }
}
