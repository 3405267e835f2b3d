/*
 * Opens the gallery, asking for permission first through CommonUtils, when the add-image control
 * on the demo screen is tapped. The chosen image goes to an ImageResultCallback that holds the
 * same activity.
 */
package app.ui.listener;

import android.view.View;

import app.common.helper.CommonUtils;
import com.welmevan.ui.activity.DemoActivity;

public final class DemoAddImageClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public DemoAddImageClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DemoActivity activity = this.activity;
        CommonUtils.openGalleryWithPermission(activity.self, new ImageResultCallback(activity));
    }

}
