// Stand-in for the remote-data module's download listener (module.shared.kit.remote): shows the activity's
// loading dialog while a sticker downloads, then hands the file (or null on failure) to the item's callback.
package module.shared.kit.remote;

import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;
import com.welmevan.ui.activity.StickerActivity2;

import java.io.File;

public class DownloadListener {
    private final RemoteItem item;
    private final RemoteItem.Callback callback;
    private final StickerActivity2 activity;
    private final File file;

    public DownloadListener(RemoteItem item, RemoteItem.Callback callback, StickerActivity2 activity, File file) {
        this.item = item;
        this.callback = callback;
        this.activity = activity;
        this.file = file;
    }

    public void onStart() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.show();
    }

    public void onFinish(boolean ok) {
        LogUtils.d(StickerActivity2.TAG, item.url, ok);
        activity.runOnUiThread(() -> {
            item.downloading = false;
            callback.onUriReady(ok ? Uri.fromFile(file) : null);
        });
    }
}
