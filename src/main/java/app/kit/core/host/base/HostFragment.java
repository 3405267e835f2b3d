package app.kit.core.host.base;

import androidx.fragment.app.Fragment;

import app.module.core.ads.AdsManager;
import app.module.core.analytics.Analytics;

/**
 * Fragment base that carries the ads and the analytics.
 */
public class HostFragment extends Fragment {

    public AdsManager adsManager = new AdsManager();
    public Analytics analytics = new Analytics();
}
