/*
 * Wraps the "app_preference" SharedPreferences file. getInstance holds one instance and rebuilds
 * it when Utils.getApp() returns a different Application object. The static putters go through
 * getInstance and write with apply. getStatusCodeDesc picks the message for a server status code.
 */
package lib.common.data.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.welmevan.R;

/**
 * The app's key-value store, on SharedPreferences.
 */
public class AppPreference {

    public static AppPreference instance;

    public final Application app;
    public final SharedPreferences preferences;

    private AppPreference(Application app) {
        this.app = app;
        preferences = app.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application object.
     */
    public static synchronized AppPreference getInstance() {
        // Comparing the held app with the current one replaces an instance tied to an earlier
        // Application object.
        if (instance == null || instance.app != Utils.getApp()) {
            instance = new AppPreference(Utils.getApp());
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null, so callers cannot tell an absent key
        // from a stored empty value.
        return preferences.getString(key, "");
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * apply writes to memory at once and to disk in the background, so a read right after sees the
     * new value.
     */
    public static void putBoolean(String key, boolean value) {
        getInstance().preferences.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        getInstance().preferences.edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getInstance().preferences.edit().putLong(key, value).apply();
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * Text for a server status code, used when the reply carries no desc.
     */
    public static String getStatusCodeDesc(Context context, int code) {
        switch (code) {
            case 410:
                return context.getString(R.string.status_code_410);
            case 422:
                return context.getString(R.string.status_code_422);
            default:
                // Any other code is passed as the format argument; for example, 503 selects the
                // 5xx string and 404 selects the other-code string, each filled in with the
                // number.
                return context.getString(code >= 500 ? R.string.status_code_5xx : R.string.status_code_other, code);
        }
    }
}
