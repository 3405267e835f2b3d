// Stand-in for the maker's analytics module (app.module.core.analytics): events go to the log.
package app.module.core.analytics;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.util.Map;

public class Analytics {

    public void onEvent(String id) {
        LogUtils.log(Log.INFO, "analytics", id);
    }

    public void onEvent(String id, Map<String, Object> params) {
        LogUtils.log(Log.INFO, "analytics", id, params);
    }
}
