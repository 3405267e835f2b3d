/*
 * Prepares the demo canvas. It sets the edit view's target zoom to 0 and then initializes the
 * canvas with that context and a DemoInvalidateListener for the same activity, so init sees a zero
 * zoom.
 */
package app.ui.listener;

import com.welmevan.ui.activity.DemoActivity;

public final class DemoInitRunnable implements Runnable {
    public final DemoActivity activity;

    public DemoInitRunnable(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DemoActivity activity = this.activity;
        activity.editView.getTargetContext().zoom = 0;
        activity.canvas.init(activity.editView.getTargetContext(), new DemoInvalidateListener(activity));
    }

}
