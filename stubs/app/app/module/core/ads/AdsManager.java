// Stand-in for the maker's ads module (app.module.core.ads): shows no ad; a reward ad grants at once;
// the ads switch is kept in preferences.
package app.module.core.ads;

import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;

import lib.common.data.prefs.AppPreference;

public class AdsManager {

    public static final String KEY_ADS_ENABLED = "KEY_ADS_ENABLED";

    public void preload(String key, AdsCallback callback) {
        LogUtils.d("ads", "preload", key);
    }

    /**
     * No interstitial is shown: false tells the caller to go on.
     */
    public boolean showInterstitial(String key, AdsCallback callback) {
        LogUtils.d("ads", "interstitial", key);
        return false;
    }

    /**
     * The container stays empty.
     */
    public void showBanner(String key, ViewGroup container) {
        LogUtils.d("ads", "banner", key);
    }

    /**
     * The reward is granted at once.
     */
    public void showRewardAd(String key, Runnable onReward) {
        LogUtils.d("ads", "reward", key);
        onReward.run();
    }

    public boolean isEnabled() {
        return AppPreference.getInstance().preferences.getBoolean(KEY_ADS_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        AppPreference.putBoolean(KEY_ADS_ENABLED, enabled);
    }
}
