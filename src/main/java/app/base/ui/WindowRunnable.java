package app.base.ui;

import android.view.Window;

import app.common.helper.CommonUtils;

import java.util.Objects;

/**
 * Hides the soft keyboard of the activity's window. finishActivity posts it to the main thread.
 */
public final class WindowRunnable implements Runnable {
    public final BaseActivity activity;

    public WindowRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(activity);
        String tag = CommonUtils.TAG;
        Window window = activity.getWindow();
        CommonUtils.hideKeyboardFromWindow(window);
    }
}
