/*
 * Turns a click into a save of the demo's work. Each click builds a new DemoSaveTask around the
 * activity and hands it to DialogRunner together with the shared completion runnable.
 */
package app.ui.listener;

import android.view.View;

import app.common.helper.DialogRunner;

import com.welmevan.ui.activity.DemoActivity;

public final class DemoSaveClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public DemoSaveClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DemoActivity activity = this.activity;
        {
            // Runs DemoSaveTask through DialogRunner. UpdateAccountsRunnable.instance is
            // the shared completion callback.
            DialogRunner.runWithDialog(activity.self, new DemoSaveTask(activity), UpdateAccountsRunnable.instance);
        }
    }
}
