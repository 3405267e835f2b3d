/*
 * OkHttp callback for the user info query. A successful reply becomes a UserInfoRT, which is
 * broadcast as an UpdateUserInfoEvent and then passed to the caller's optional callback. Status
 * 410 marks the cached user as logged out and broadcasts that. If a user id is stored, it then
 * sends a pre-check request with the phone number, whose reply goes to SessionEndPreCheckCallback.
 * Other failed replies go to handleStatusCode, and a network error or a missing body shows the
 * 网络异常 toast.
 */
package app.base.ui;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.InitApp;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.data.model.UserInfoResult;

import app.common.helper.UserInfoCallback;
import app.common.http.HttpClient;
import app.common.storage.StorageHub;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.TimeZone;

public class UserInfoQueryCallback implements Callback {

    public final BaseActivity activity;
    /**
     * May be null; success then just skips it.
     */
    public final UserInfoCallback callback;



    public UserInfoQueryCallback(UserInfoCallback userInfoCallback, BaseActivity activity) {
        this.callback = userInfoCallback;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            // string() reads the whole body and can be called only once.
            final String resultData = body.string();
            final UserInfoResult result = StorageHub.getGson().fromJson(resultData, UserInfoResult.class);
            if (result.isSuccessful()) {
                //更新数据到缓存
                final UserInfoRT userInfoRT = new UserInfoRT(result);
                final UpdateUserInfoEvent event = new UpdateUserInfoEvent(userInfoRT);
                // This is posted before the caller's callback. A registered POSTING-mode
                // subscriber such as UserInfoManager.onMessageEvent runs synchronously, so the
                // cache is already updated when onUserInfo runs.
                EventBus.getDefault().post(event);
                if (callback != null) {
                    // Runs on OkHttp's callback thread, not the main thread.
                    callback.onUserInfo(userInfoRT);
                }
            } else {
                int statusCode = result.getStatusCode();
                if( statusCode == 410 ){
                    // getUserInfo makes sure the cache is loaded, so the event below carries this
                    // same object with login set to false.
                    final UserInfoRT userInfoRT = UserInfoManager.getUserInfo();
                    userInfoRT.setLogin(false);
                    EventBus.getDefault().post(new UpdateUserInfoEvent(UserInfoManager.userInfoCache));
                    // 0 is the default when no id is stored, and it skips the pre-check.
                    final long user_id = StorageHub.getPrefs().getLong("KEY_USER_ID", 0L);
                    if( user_id != 0 ){
                        final BaseActivity target = this.activity;
                        final HashMap<String, String> params = new HashMap<>();
                        params.put("package_name", InitApp.getContext().getPackageName());
                        params.put("phone_num", UserInfoManager.getUserInfo().getPhoneNum());
                        TimeZone zone = CalendarZone.zone;
                        HttpClient.Holder.INSTANCE.post("https://account.service.example/api/user/pre_check/",
                                                        params,
                                                        new SessionEndPreCheckCallback(target));
                    }
                    // Returning here keeps status 410 from also reaching handleStatusCode.
                    return;
                }
                result.handleStatusCode("网络异常");
            }
        } else {
            ToastUtils.showShort("网络异常");
        }
    }
}
