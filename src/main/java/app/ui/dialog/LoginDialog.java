/*
 * Phone login dialog that collects a phone number, password and SMS code, asks the server to send
 * a verification code, and hands the login attempt to a LoginListener. Each click first copies the
 * three inputs into fields, then dispatches by view id. The close button notifies the listener and
 * dismisses, while login is left entirely to the listener. The SMS request's reply goes to a
 * LoginDialogSmsCallback, and LoginDialogCountDownListener reads this dialog's countDownTimer,
 * sendSmsButton and activity.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.ui.CalendarZone;
import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.common.http.HttpClient;
import app.common.text.StringUtils;
import com.blankj.utilcode.util.RegexUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.utils.timer.CountDownTimerListener;

import java.util.HashMap;
import java.util.TimeZone;

public class LoginDialog extends Dialog implements View.OnClickListener {
    public LoginListener listener;
    public DefaultActivity activity;
    public CountDownTimerListener countDownTimer;
    public String phone;
    public String password;
    public String smsCode;

    public EditText phoneInput;
    public EditText passwordInput;
    public EditText smsCodeInput;
    public TextView sendSmsButton;
    public TextView closeButton;
    public TextView loginButton;

    public LoginDialog(DefaultActivity activity, LoginListener listener) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_login);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.listener = listener;

        this.phoneInput = findViewById(R.id.et_phone);
        this.passwordInput = findViewById(R.id.et_pwd);
        this.smsCodeInput = findViewById(R.id.et_sms_code);
        this.sendSmsButton = findViewById(R.id.btn_get_sms);
        this.closeButton = findViewById(R.id.dialog_colse);
        this.loginButton = findViewById(R.id.go_login);

        this.sendSmsButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (CommonUtils.isFastClick()) {
            return;
        }
        // Inputs are read on every click, before the switch, so onSendSmsClick and onLogin see the
        // text as it is at the moment of the tap.
        this.phone = StringUtils.getText(this.phoneInput);
        this.password = StringUtils.getText(this.passwordInput);
        this.smsCode = StringUtils.getText(this.smsCodeInput);

        switch (v.getId()) {
            case R.id.btn_get_sms:
                onSendSmsClick();
                break;
            case R.id.dialog_colse:
                listener.onClose();
                dismiss();
                break;
            case R.id.go_login:
                // The dialog stays open after onLogin, so closing it is up to the listener.
                listener.onLogin(this, this.phone, this.password, this.smsCode);
                break;
        }
    }

    private void onSendSmsClick() {
        // An empty phone, or one failing RegexUtils.isMobileSimple, only shows a toast and sends
        // nothing. Only a number that passes both checks triggers the request.
        if (TextUtils.isEmpty(this.phone)) {
            ToastUtils.showShort("请输入手机号");
        }
        else if (!RegexUtils.isMobileSimple(this.phone)) {
            ToastUtils.showShort("请输入正确的手机号");
        }
        else {
            HashMap<String, String> params = new HashMap<>();
            // The request carries the app's package name and the phone number as parameters.
            params.put("package_name", InitApp.getContext().getPackageName());
            params.put("phone_num", phone);
            HttpClient httpClient = HttpClient.Holder.INSTANCE;
            TimeZone timeZone = CalendarZone.zone;
            httpClient.post("https://service.example/api/user/send_sms_verify_code/", params, new LoginDialogSmsCallback(this));
        }
    }

    @Override public void dismiss() {
        // Hiding the keyboard here covers every close path, including the close button.
        CommonUtils.hideKeyboardFromWindow(getWindow());
        super.dismiss();
    }

    public interface LoginListener {
        void onClose();

        void onLogin(LoginDialog dialog, String phone, String password, String smsCode);
    }
}
