package app.ui.dialog;

import a.v.m;

import android.graphics.Bitmap;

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
        m.Y(bitmap, dialog.activity.getString(R.string.app_name), Bitmap.CompressFormat.JPEG);
    }
}
