package app.common.storage;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import app.common.helper.CommonUtils;
import lib.common.data.prefs.AppPreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One place for the JSON parser, the preferences and the values kept in them.
 */
public class StorageHub {

    public static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static AppPreference getPrefs() {
        return AppPreference.getInstance();
    }

    public static void putString(String key, String value) {
        AppPreference.putString(key, value);
    }

    public static void putLong(String key, long value) {
        AppPreference.putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        AppPreference.putBoolean(key, value);
    }

    /**
     * The password is sent as its MD5 hex, never in plain text.
     */
    public static String encrypt(String pwd) {
        return EncryptUtils.encryptMD5ToString(pwd);
    }

    public static String formatTime(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(ts));
    }

    public static String formatDate(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ts));
    }

    public static String getAccountsName() {
        return getPrefs().getString("KEY_ACCOUNTS_GROUP_NAME");
    }

    public static File getCoverFile() {
        return CommonUtils.getCoverFile(Utils.getApp(), getPrefs().getString("KEY_ACCOUNTS_GROUP_COVER_FILE_NAME"));
    }

    /**
     * The largest side a decoded image may have: the screen's longer side.
     */
    public static int maxImageSide() {
        return Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }
}
