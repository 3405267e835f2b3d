/*
 * Adds the first picked photo to the account editor as an image sticker layer, then clears the
 * selection, redraws the view and logs an add-photo analytics event.
 */
package app.ui.listener;

import android.net.Uri;

import com.welmevan.ui.activity.EditAccountsActivity;

import app.photo.editor.layers.LayerManager;
import sticker.StickerLayer;

public final class PhotoResultTask implements Runnable {
    public final EditAccountsActivity.PhotoCallback callback;
    public final Uri[] uris;

    public PhotoResultTask(EditAccountsActivity.PhotoCallback callback, Uri[] uris) {
        this.callback = callback;
        this.uris = uris;
    }

    @Override
    public final void run() {
        EditAccountsActivity.PhotoCallback callback = this.callback;
        Uri[] uris = this.uris;
        EditAccountsActivity activity = callback.outer;
        // Only the first URI is used; the array must hold at least one element, and a null first
        // entry makes the task do nothing.
        if (uris[0] != null) {
            //加载并设置bitmap
            LayerManager layerManager = activity.editManager;
            StickerLayer stickerLayer = layerManager.createImageLayer(activity.self, uris[0], activity.editView);
            layerManager.addLayer(stickerLayer);

            activity.editView.clearSelection();
            activity.editView.invalidate();

            activity.analytics.onEvent("um_event_add_photo");
        }
    }
}
