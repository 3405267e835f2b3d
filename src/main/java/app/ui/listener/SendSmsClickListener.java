/*
 * Requests an SMS verification code for the phone number on the login screen after a fast-click
 * guard and a format check, showing a loading dialog while SendSmsCallback waits for the reply.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import app.common.helper.CommonUtils;
import app.common.http.HttpClient;

import app.ui.dialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.welmevan.ui.activity.LoginActivity;

import java.util.HashMap;

public class SendSmsClickListener implements View.OnClickListener {

    /**
     * Indicates the activity.
     */
    private final LoginActivity activity;

    public SendSmsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        // msg is only set for invalid input; the valid branch posts the request and returns, so
        // the toast at the end shows only errors. Example: an empty number gives the first
        // message, a number failing RegexUtils.isMobileSimple the second.
        String msg;
        if (TextUtils.isEmpty(activity.phoneNum)) {
            msg = "请输入手机号";
        } else if (!RegexUtils.isMobileSimple(activity.phoneNum)) {
            msg = "请输入正确的手机号";
        } else {
            final HashMap<String, String> params = new HashMap<>();
            params.put("package_name", activity.getPackageName());
            params.put("phone_num", activity.phoneNum);
            final LoadingDialog dialog = new LoadingDialog(activity.self);
            dialog.show();
            HttpClient.Holder.INSTANCE.post("https://api.service.example/api/user/send_sms_verify_code/", params,
                    new SendSmsCallback(activity, dialog));
            return;
        }
        ToastUtils.showShort(msg);
    }
}
