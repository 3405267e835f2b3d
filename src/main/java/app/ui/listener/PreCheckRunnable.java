/*
 * Second step of logout, posted by LogoutCallback after the user is marked logged out. It reaches
 * the activity through that callback's field, takes the phone number from UserInfoManager's
 * current user, and posts both through the HttpClient singleton. The pre-check therefore still
 * carries the number of the user whose login flag was just cleared.
 */
package app.ui.listener;

import app.base.ui.CalendarZone;
import app.common.http.HttpClient;

import com.welmevan.ui.activity.PersonalCenterActivity;

import app.base.ui.UserInfoManager;

import java.util.HashMap;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Sends the pre-check request with the package name and the cached phone number. LogoutPreCheckCallback
 * handles the reply.
 */
public final class PreCheckRunnable implements Runnable {
    public final LogoutCallback logoutHandler;

    public PreCheckRunnable(LogoutCallback logoutHandler) {
        this.logoutHandler = logoutHandler;
    }

    @Override
    public final void run() {
        LogoutCallback logoutCallback = this.logoutHandler;
        PersonalCenterActivity activity = logoutCallback.activity;
        Objects.requireNonNull(activity);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("package_name", activity.getPackageName());
        hashMap.put("phone_num", UserInfoManager.getUserInfo().getPhoneNum());
        HttpClient client = HttpClient.Holder.INSTANCE;
        TimeZone zone = CalendarZone.zone;
        client.post("https://service.example/api/user/pre_check/", hashMap, new LogoutPreCheckCallback(activity));
    }

}
