/*
 * Handles the picture picker's result for the demo editor. A first step, run under a dialog,
 * copies the first picked item into an app-owned file. A second step then adds an image layer for
 * that file to the canvas. The two runnables share their result only through a one-element Uri
 * array.
 */
package app.ui.listener;

import android.net.Uri;

import app.common.helper.CommonUtils;
import app.common.helper.DialogRunner;
import app.photo.editor.layers.LayerManager;

import com.blankj.utilcode.util.LogUtils;

import com.welmevan.ui.activity.DemoActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.List;

public class ImageResultCallback implements OnResultCallbackListener<LocalMedia> {
    public final DemoActivity activity;

    public ImageResultCallback(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        String path;
        // Only the first item is used, and an empty list would make get(0) throw.
        path = result.get(0).getPath();
        LogUtils.d(DemoActivity.TAG, path);
        // An array holds the Uri because the anonymous runnables cannot assign a local variable.
        // It stays null if the copy fails.
        final Uri[] uriHolder = new Uri[]{null};
        DialogRunner.runWithDialog(activity.self, new Runnable() {
            @Override
            public void run() {
                try {
                    File saveFile = CommonUtils.getMd5ImageFile(activity.self, path);
                    uriHolder[0] = (Uri.fromFile(saveFile));
                    LogUtils.log(LogUtils.D, DemoActivity.TAG, "appSelfImgFile", saveFile.getAbsolutePath(), Uri.fromFile(saveFile));
                } catch (Exception e) {
                    LogUtils.e(DemoActivity.TAG, e);
                }
            }
        }, new Runnable() {
            public void run() {
                // A failed copy leaves the holder null, so no layer is added.
                if (uriHolder[0] == null) {
                    return;
                }
                LayerManager layers;
                layers = activity.canvas;
                layers.addLayer(layers.createImageLayer(activity.self, uriHolder[0], activity.editView));
                activity.editView.onLayerAdded();
                activity.editView.invalidate();
            }
        });
    }

    @Override
    public void onCancel() {
    }
}
