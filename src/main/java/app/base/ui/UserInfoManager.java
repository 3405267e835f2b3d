/*
 * Keeps a process-wide cached user profile and starts the server query for a fresh one.
 * getUserInfo loads the cache from stored preferences on first use. queryUserInfo posts the
 * request and hands the reply to UserInfoQueryCallback, which publishes an UpdateUserInfoEvent.
 * onMessageEvent, on an instance registered with EventBus, stores that event's profile and swaps
 * it into the cache on the posting thread.
 */
package app.base.ui;

import android.util.Log;

import com.welmevan.InitApp;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.UserInfoRT;

import app.common.helper.UserInfoCallback;
import app.common.http.HttpClient;
import com.blankj.utilcode.util.LogUtils;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

public class UserInfoManager {

	public static final String TAG = "i";

    /**
     * Stays null until the first getUserInfo call or update event. Callers get this shared object,
     * so changing it changes what everyone sees.
     */
    public static UserInfoRT userInfoCache;


    public static void queryUserInfo(BaseActivity from, UserInfoCallback userInfoCallback) {
        final HashMap<String, String> params = new HashMap<>();
        String packageName = InitApp.getContext().getPackageName();
        params.put("package_name", packageName);
        params.put("need_user_info", "1");
        params.put("need_pay_info", "1");
        TimeZone zone = CalendarZone.zone;
        HttpClient.Holder.INSTANCE.post("https://account.service.example/api/user/query_user_info/",
                params,
                new UserInfoQueryCallback(userInfoCallback, from));
    }

    /**
     * The method is synchronized on the class, so the null check and the load happen once. Later
     * calls return the same object until an update event replaces it.
     */
    public static synchronized UserInfoRT getUserInfo() {
        if (userInfoCache == null) {
            synchronized (UserInfoManager.class) {
                UserInfoRT userInfoRT = new UserInfoRT();
                userInfoRT.load4sp();
                synchronized (UserInfoManager.class) {
                    userInfoCache = userInfoRT;
                }
            }
        }
        return userInfoCache;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UpdateUserInfoEvent event) {
        LogUtils.log(Log.DEBUG, TAG, "收到更新用户数据事件");
        UserInfoRT userInfoRT = event.getUserInfoRT();
        synchronized (UserInfoManager.class) {
            // The profile is written to storage first and only then swapped into the cache.
            userInfoRT.save2sp();
        }
        synchronized (UserInfoManager.class) {
            userInfoCache = userInfoRT;
        }
    }

}
