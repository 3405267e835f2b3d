/*
 * Runnable that hides the soft keyboard for a BaseActivity's window. BaseActivity.finishActivity
 * posts it on each finish.
 */
package app.base.ui;

import android.view.Window;

import app.common.helper.CommonUtils;

import java.util.Objects;

public final class HideKeyboardRunnable implements Runnable {
    public final BaseActivity activity;

    public HideKeyboardRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        // Fails fast with a NullPointerException if the runnable was built with null.
        Objects.requireNonNull(activity);
        Window window = activity.getWindow();
        CommonUtils.hideKeyboardFromWindow(window);
    }
}
