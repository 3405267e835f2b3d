/*
 * Handles the login button: it validates the phone number and either the SMS code or the password,
 * posts the login request with device details, and shows a loading dialog until the reply. A
 * successful reply stores the returned device UUID and user id, resets the delete and logout
 * flags, broadcasts the user info and closes the login screens. A 422 status switches the screen
 * to SMS-code login; other failures are handed to handleStatusCode.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.common.helper.CommonUtils;
import app.common.http.HttpClient;
import app.common.storage.StorageHub;
import app.common.text.StringUtils;
import app.ui.dialog.LoadingDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.data.events.LoginEvent;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.LoginResult;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.ui.activity.LoginRegisterActivity;
import com.welmevan.ui.activity.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;

public class LoginClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()){
            return;
        }
        // Checked before any other field, so an empty number stops the click even if a code or
        // password was typed.
        if (TextUtils.isEmpty(activity.phoneNum)){
            ToastUtils.showShort("请输入手机号");
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("package_name",activity.getPackageName());
        params.put("phone_num",activity.phoneNum);
        params.put("device_uuid", StorageHub.getPrefs().preferences.getString("KEY_DEVICE_UUID", ""));
        params.put("device_platform","android");
        params.put("device_model", DeviceUtils.getModel());
        // loginByPassword picks which credential goes in the request: verify_code in SMS mode,
        // password otherwise; only the chosen field is checked for emptiness.
        if (!activity.loginByPassword){
            String code = StringUtils.getText(activity.smsCodeEdit);
            if (TextUtils.isEmpty(code)){
                ToastUtils.showShort("请输入短信验证码");
                return;
            }
            params.put("verify_code",code);
        }else {
            String pwd = StringUtils.getText(activity.pwdEdit);
            if (TextUtils.isEmpty(pwd)){
                ToastUtils.showShort("请输入密码");
                return;
            }
            // The password goes through StorageHub.encrypt before it is added, so the raw text is
            // never put into params.
            params.put("password", StorageHub.encrypt(pwd));
        }
        // The dialog is shown before posting, and each branch of the callback below dismisses it.
        LoadingDialog dialog = new LoadingDialog(activity.self);
        dialog.show();
        HttpClient.Holder.INSTANCE.post("https://api.service.example/api/user/login/", params,
                new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    dialog.dismiss();
                    ToastUtils.showShort("网络异常");
                    return;
                }
                LoginResult result = StorageHub.getGson().fromJson(response.body().string(), LoginResult.class);
                if (result.isSuccessful()){
                    long oldId = StorageHub.getPrefs().getLong("KEY_USER_ID", 0L);
                    // A stored non-zero user id that differs from the returned one refuses the
                    // login. Example: stored 42 and returned 57 is refused; stored 0 or stored 57
                    // is accepted.
                    if (oldId != 0 && oldId != result.getUserId()) {
                        dialog.dismiss();
                        ToastUtils.showShort("账号已注销，无法登录。");
                        return;
                    }
                    // These writes happen only after the id check passes, so a refused login
                    // leaves the stored device UUID and user id untouched.
                    StorageHub.putString("KEY_DEVICE_UUID",result.getDeviceUuid());
                    StorageHub.putLong("KEY_USER_ID",result.getUserId());
                    StorageHub.putBoolean("KEY_DELETE_USER",false);
                    StorageHub.putBoolean("KEY_LOGOUT_USER",false);
                    EventBus.getDefault().post(new UpdateUserInfoEvent(new UserInfoRT(result)));
                    dialog.dismiss();
                    // After a logout, MainActivity is started. Otherwise LoginEvent is posted and
                    // LoginRegisterActivity is passed to ActivityUtils.finishActivity.
                    if (activity.fromLogout){
                        Intent intent = new Intent(activity.self, MainActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }else {
                        EventBus.getDefault().post(new LoginEvent());
                        ActivityUtils.finishActivity(LoginRegisterActivity.class);
                    }
                    // finish is posted to the main handler rather than called here, so it runs
                    // after the start or finish calls above, on the main thread.
                    Runnable runnable = activity::finish;
                    InitApp.mainHandler.post(runnable);
                }else if (result.getStatusCode() == 422){
                    dialog.dismiss();
                    // The view changes run inside runOnUiThread, while dialog.dismiss above is
                    // called before it on the callback's own thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.handleStatusCode();
                            activity.loginByPassword = false;
                            activity.verifyCodeView.setVisibility(View.VISIBLE);
                            activity.pwdEdit.setVisibility(View.GONE);
                        }
                    });
                }else {
                    dialog.dismiss();
                    result.handleStatusCode();
                }
            }
        });
    }
}
