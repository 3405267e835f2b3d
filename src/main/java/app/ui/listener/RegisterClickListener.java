/*
 * Registers or logs in a user from the register screen. A tap checks the privacy box, then the
 * phone number, then the password, and builds the request with the encrypted password and device
 * details. An SMS code is added only when the activity's loginPass flag is false. On success the
 * device and user ids are saved and the screen closes. Status 422 asks for an SMS code and shows
 * its field, and any other failure lets the result report its status.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.base.ui.CalendarZone;
import app.common.http.HttpClient;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.welmevan.R;
import com.welmevan.data.events.LoginEvent;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.LoginResult;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.LoginRegisterActivity;
import com.welmevan.ui.activity.MainActivity;
import com.welmevan.ui.activity.RegisterActivity;

import app.ui.dialog.LoadingDialog;
import app.common.text.StringUtils;
import app.common.storage.StorageHub;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.TimeZone;

public class RegisterClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each failed check shows its own toast and returns before any request is built, so only
        // the first missing input is reported.
        if (!activity.privacyCheck.isChecked()) {
            ToastUtils.showShort("请勾选隐私协议");
            return;
        }

        String pwd = StringUtils.getText(activity.pwdInput);

        if (TextUtils.isEmpty(activity.phoneNum)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("package_name", activity.getPackageName());
        params.put("phone_num", activity.phoneNum);
        params.put("password", StorageHub.encrypt(pwd));
        // The stored device UUID is sent back, and the success branch below replaces it with the
        // one the server returns.
        params.put("device_uuid", StorageHub.getPrefs().preferences.getString("KEY_DEVICE_UUID", ""));
        params.put("device_platform", "android");
        params.put("device_model", DeviceUtils.getModel());

        // A false loginPass means a verification code is required. The 422 branch sets it to
        // false, so after such a reply the next tap stops here until a code is typed.
        if (!activity.loginPass) {
            String verifyCode = StringUtils.getText(activity.smsCodeInput);
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showShort("请输入短信验证码");
                return;
            }
            params.put("verify_code", verifyCode);
        }

        final LoadingDialog dialog = new LoadingDialog(this.activity.self);
        dialog.show();
        HttpClient client = HttpClient.Holder.INSTANCE;
        TimeZone zone = CalendarZone.zone;
        client.post(
                "https://service.example/api/user/login/",
                params, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (body != null) {

                            LoginResult result = StorageHub.getGson().fromJson(body.string(), LoginResult.class);

                            if (result.isSuccessful()) {

                                StorageHub.putString("KEY_DEVICE_UUID", result.getDeviceUuid());
                                StorageHub.putLong("KEY_USER_ID", result.getUserId());

                                // Clearing both account flags marks the session as live again,
                                // undoing the logout flag that LogoutCallback set.
                                StorageHub.putBoolean("KEY_DELETE_USER", false);
                                StorageHub.putBoolean("KEY_LOGOUT_USER", false);

                                EventBus.getDefault().post(new UpdateUserInfoEvent(new UserInfoRT(result)));
                                dialog.dismiss();
                                // A screen opened with EXTRA_FROM_DELETE starts MainActivity
                                // directly; otherwise a LoginEvent is posted for listeners. Both
                                // paths then close LoginRegisterActivity and this screen.
                                if (activity.getIntent().getBooleanExtra("EXTRA_FROM_DELETE", false)) {
                                    Intent intent = new Intent(activity.self, MainActivity.class);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                } else {
                                    EventBus.getDefault().post(new LoginEvent());
                                }
                                ActivityUtils.finishActivity(LoginRegisterActivity.class);
                                activity.finish();

                            } else if (result.getStatusCode() == 422) {
                                dialog.dismiss();
                                result.handleStatusCode();
                                // The field is shown through runOnUiThread because views may only
                                // be changed on the UI thread. The flag is set in the same step,
                                // so the next tap requires the code.
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loginPass = false;
                                                activity.verifyCodeView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                );
                            } else {
                                dialog.dismiss();
                                result.handleStatusCode();
                            }

                        } else {
                            // A null body is treated as a network error.
                            dialog.dismiss();
                            ToastUtils.showShort("网络异常");
                        }
                    }

                });
    }

}
