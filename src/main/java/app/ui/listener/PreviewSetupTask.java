/*
 * Prepares the preview screen: resets the target context's offset when the scale or the shown
 * account has changed, initialises the layer manager with that context, sets the title and routes
 * six buttons to the activity's own click handler.
 */
package app.ui.listener;

import com.welmevan.R;
import com.welmevan.ui.activity.PreviewActivity;

public final class PreviewSetupTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewSetupTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        // A scale mismatch resets the offset but leaves activity.scale unchanged.
        if (activity.scale != activity.layerManager.scale) {
            activity.editView.getTargetContext().offset = 0;
        }
        // updateTs holds the last account id seen, so a different account resets the offset and is
        // then recorded.
        if (activity.updateTs != activity.account.getId()) {
            activity.editView.getTargetContext().offset = 0;
            activity.updateTs = activity.account.getId();
        }
        // Runs after both resets so init sees the reset offset.
        activity.layerManager.init(activity.editView.getTargetContext(), new PreviewInvalidateCallback(activity));
        activity.titleView.setText(activity.account.getTitle());
        activity.findViewById(R.id.copy).setOnClickListener(activity);
        activity.findViewById(R.id.delete).setOnClickListener(activity);
        activity.findViewById(R.id.edit).setOnClickListener(activity);
        activity.findViewById(R.id.save).setOnClickListener(activity);
        activity.findViewById(R.id.info).setOnClickListener(activity);
        activity.findViewById(R.id.share).setOnClickListener(activity);
    }
}
