/*
 * Renders the picture at the dialog's chosen target width and height through pictureConfig and
 * saves it as a JPEG to the system album, in a directory named by the app_name string.
 */
package app.ui.dialog;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.welmevan.R;

public final class SaveBitmapTask implements Runnable {
    public final SaveImageDialog host;

    public SaveBitmapTask(SaveImageDialog host) {
        this.host = host;
    }

    @Override
    public final void run() {
        SaveImageDialog dialog = this.host;
        // 创建并保存Bitmap
        Bitmap bitmap = dialog.pictureConfig.createBitmap(dialog.activity, dialog.targetWidth, dialog.targetHeight);
        ImageUtils.save2Album(bitmap, dialog.activity.getString(R.string.app_name), Bitmap.CompressFormat.JPEG);
    }
}
