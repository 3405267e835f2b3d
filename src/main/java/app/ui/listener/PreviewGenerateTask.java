/*
 * Creates the shareable image only once. When the activity has no tempFile yet, the account's
 * preview is loaded as a bitmap and saved to the album as a JPEG in a folder named by the app_name
 * string, and the returned file becomes tempFile. Later runs reuse that file.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.welmevan.R;
import com.welmevan.ui.activity.PreviewActivity;

public final class PreviewGenerateTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewGenerateTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        {
            if (activity.tempFile == null) {
                activity.tempFile = ImageUtils.save2Album(
                        ImageUtils.getBitmap(activity.account.getPreview()),
                        activity.getString(R.string.app_name),
                        Bitmap.CompressFormat.JPEG);
            }
        }
    }
}
