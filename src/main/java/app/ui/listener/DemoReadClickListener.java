/*
 * Binds a DemoActivity to a click. The same activity goes to both the loading task and the
 * runnable that follows it, so each click builds a fresh pair of them.
 */
package app.ui.listener;

import android.view.View;

import app.common.helper.DialogRunner;
import com.welmevan.ui.activity.DemoActivity;

public final class DemoReadClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public DemoReadClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the last account through DialogRunner, then DemoInitRunnable sets up the canvas.
     */
    @Override
    public final void onClick(View view) {
        DemoActivity activity = this.activity;
        DialogRunner.runWithDialog(activity.self, new LoadLastAccountTask(activity), new DemoInitRunnable(activity));
    }

}
