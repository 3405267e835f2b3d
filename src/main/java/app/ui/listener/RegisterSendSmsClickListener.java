/*
 * Requests an SMS verification code for the phone number entered on the register screen. Rapid
 * repeat taps are dropped. The number must be non-empty and must match a simple mobile-number
 * pattern before the request is sent with the package name and the number.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import app.base.ui.CalendarZone;
import app.common.http.HttpClient;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.welmevan.ui.activity.RegisterActivity;

import app.common.helper.CommonUtils;
import app.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.TimeZone;

public class RegisterSendSmsClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterSendSmsClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The fast-click check comes first, so a rejected repeat tap stops before any validation
        // toast or request.
        if (CommonUtils.isFastClick()) return;

        if (TextUtils.isEmpty(activity.phoneNum)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (!RegexUtils.isMobileSimple(activity.phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("package_name", activity.getPackageName());
        params.put("phone_num", activity.phoneNum);

        final LoadingDialog dialog = new LoadingDialog(this.activity.self);
        dialog.show();
        HttpClient client = HttpClient.Holder.INSTANCE;
        TimeZone zone = CalendarZone.zone;
        // The dialog and activity are handed to RegisterSmsCallback; nothing in this method dismisses
        // the dialog.
        client.post(
                "https://service.example/api/user/send_sms_verify_code/",
                params, new RegisterSmsCallback(activity, dialog));
    }

}
