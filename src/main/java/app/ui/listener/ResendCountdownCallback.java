/*
 * Drives the get-SMS button during the resend countdown. Each tick disables and greys the button
 * and shows the seconds left. A cancel stops the timer and restores the button's enabled state,
 * color and text.
 */
package app.ui.listener;

import app.common.helper.Callback;
import com.blankj.utilcode.util.ColorUtils;

import com.welmevan.R;
import com.welmevan.ui.activity.RegisterActivity;

import java.util.concurrent.TimeUnit;

public class ResendCountdownCallback extends Callback {

    public final RegisterActivity activity;

    public ResendCountdownCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        Long ms = (Long) object;
        // Checking isEnabled first means the disable and the recolor happen only on the first
        // tick.
        if (activity.getSmsButton.isEnabled()) {
            activity.getSmsButton.setEnabled(false);
            activity.getSmsButton.setTextColor(ColorUtils.getColor(R.color.qx_text_grey_color));
        }
        // toSeconds truncates, so 59,900 ms shows as 59.
        long secondsUntilFinished = TimeUnit.MILLISECONDS.toSeconds(ms);
        activity.getSmsButton.setText(activity.getString(R.string.resend, secondsUntilFinished));
    }

    @Override
    public void onCancel() {
        activity.countDownListener.stop();
        activity.getSmsButton.setEnabled(true);
        activity.getSmsButton.setTextColor(ColorUtils.getColor(R.color.color_FF8787));
        activity.getSmsButton.setText(R.string.get_sms);
    }
}
