/*
 * Activity base that holds one AdsManager and one Analytics for each activity instance. Both
 * reward-ad methods make the same AdsManager call. showRewardAd wraps the ActionHelper callback in
 * a Runnable that calls onReady when AdsManager runs it.
 */
package app.kit.core.host.base;

import androidx.appcompat.app.AppCompatActivity;

import app.module.core.ads.AdsManager;
import app.module.core.analytics.Analytics;
import kit.helper.action.ActionHelper;

/**
 * Activity base that carries the ads and the analytics.
 */
public class HostActivity extends AppCompatActivity {

    public AdsManager adsManager = new AdsManager();
    public Analytics analytics = new Analytics();

    public void unlockWithRewardAd(String key, Runnable onReward) {
        adsManager.showRewardAd(key, onReward);
    }

    public void showRewardAd(String key, final ActionHelper.Callback callback) {
        adsManager.showRewardAd(key, new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        });
    }
}
