/*
 * Drives the get-SMS button during the resend countdown. Each tick disables and greys the button
 * and shows the seconds left. Cancel stops the activity's timer and restores the enabled button
 * with its colour and get_sms label.
 */
package app.ui.listener;

import com.welmevan.R;
import com.welmevan.ui.activity.ForgetPwdActivity;

import app.common.helper.Callback;
import com.blankj.utilcode.util.ColorUtils;

import java.util.concurrent.TimeUnit;

public class ForgetPwdCountDownListener extends Callback {

    public final ForgetPwdActivity activity;

    public ForgetPwdCountDownListener(ForgetPwdActivity forgetPwdActivity) {
        this.activity = forgetPwdActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Only the first tick after the button was enabled changes its state and colour; later
        // ticks only update the text.
        if (this.activity.getSmsButton.isEnabled()) {
            this.activity.getSmsButton.setEnabled(false);
            this.activity.getSmsButton.setTextColor(  ColorUtils.getColor(R.color.qx_text_grey_color));
        }
        // obj holds the milliseconds left, and toSeconds truncates them; for example, 59999 ms
        // shows 59.
        long seconds = TimeUnit.MILLISECONDS.toSeconds((Long) obj);
        this.activity.getSmsButton.setText(this.activity.getString(R.string.resend, seconds));
    }

    @Override
    public void onCancel() {
        this.activity.countDownTimer.stop();
        this.activity.getSmsButton.setEnabled(true);
        this.activity.getSmsButton.setTextColor(  ColorUtils.getColor(R.color.color_FF8787));
        this.activity.getSmsButton.setText(R.string.get_sms);
    }
}
