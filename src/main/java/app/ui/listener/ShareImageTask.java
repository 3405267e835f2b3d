/*
 * Opens the system share chooser for the preview image stored in activity.tempFile. The file is
 * turned into a Uri and attached as EXTRA_STREAM to an ACTION_SEND intent with an image type. Any
 * exception while doing this ends in a failure toast and an error log.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.UriUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.ui.activity.PreviewActivity;

public final class ShareImageTask implements Runnable {
    public final PreviewActivity activity;

    public ShareImageTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // If file2Uri returns null, contentUri.toString() throws and the catch shows the
                // failure toast.
                Uri contentUri = UriUtils.file2Uri(activity.tempFile);
                LogUtils.log(LogUtils.D, PreviewActivity.TAG, contentUri.toString());
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(shareIntent, "请选择分享方式"));
            } catch (Exception e) {
                ToastUtils.showShort("分享失败，请稍后再试");
                LogUtils.log(LogUtils.E, PreviewActivity.TAG, e);
            }
        }
    }
}
