/*
 * Drives a LoginDialog's SMS resend button during a countdown. Each tick disables the button,
 * greys its text and shows the seconds, and cancel re-enables it with its original colour and
 * label.
 */
package app.ui.dialog;

import app.common.helper.Callback;
import com.blankj.utilcode.util.ColorUtils;
import com.welmevan.R;

import java.util.concurrent.TimeUnit;

public class LoginDialogCountDownListener extends Callback {
    public final LoginDialog dialog;

    public LoginDialogCountDownListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onSuccess(Object data) {
        Long value = (Long) data;
        if (dialog.sendSmsButton.isEnabled()) {
            dialog.sendSmsButton.setEnabled(false);
            dialog.sendSmsButton.setTextColor(ColorUtils.getColor(R.color.qx_text_grey_color));
        }
        // The tick value is read as milliseconds, so 59000 shows as 59 in the resend text.
        long second = TimeUnit.MILLISECONDS.toSeconds(value);
        dialog.sendSmsButton.setText(dialog.activity.getString(R.string.resend, second));
    }

    @Override public void onCancel() {
        dialog.countDownTimer.stop();
        dialog.sendSmsButton.setEnabled(true);
        dialog.sendSmsButton.setTextColor(ColorUtils.getColor(R.color.color_FF8787));
        dialog.sendSmsButton.setText(R.string.get_sms);
    }
}
