/*
 * Drives the SMS button during the resend countdown: each tick shows the remaining seconds on a
 * disabled grey button, and cancelling stops the timer and restores the button.
 */
package app.ui.listener;

import com.welmevan.R;
import com.welmevan.ui.activity.LoginActivity;

import app.common.helper.Callback;
import com.blankj.utilcode.util.ColorUtils;

import java.util.concurrent.TimeUnit;

/**
 * 监听倒计时
 */
public class LoginCountDownListener extends Callback {
    private final LoginActivity activity;

    public LoginCountDownListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The value must be a Long of remaining milliseconds; toSeconds truncates, so 59500 ms
        // shows as 59.
        long time = (Long) o;
        // The enabled check makes the disable and grey recolor happen once, on the first tick, not
        // on every one.
        if (activity.getSmsButton.isEnabled()) {
            activity.getSmsButton.setEnabled(false);
            activity.getSmsButton.setTextColor(ColorUtils.getColor(R.color.qx_text_grey_color));
        }
        activity.getSmsButton.setText(activity.getString(R.string.resend,
                TimeUnit.MILLISECONDS.toSeconds(time)));
    }

    @Override
    public void onCancel() {
        activity.countDownTimer.stop();
        activity.getSmsButton.setEnabled(true);
        activity.getSmsButton.setTextColor(ColorUtils.getColor(R.color.color_FF8787));
        activity.getSmsButton.setText(R.string.get_sms);
    }
}
