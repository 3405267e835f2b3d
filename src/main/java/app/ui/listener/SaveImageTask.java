/*
 * Copies a picked image into an app-owned file obtained from CommonUtils.getMd5ImageFile and
 * reports its Uri through the caller's one-element array. That array is the only output. On any
 * exception the error is logged and the slot is left as it was, so callers have to check it before
 * use.
 */
package app.ui.listener;

import android.net.Uri;

import app.common.helper.CommonUtils;
import com.blankj.utilcode.util.LogUtils;

import com.welmevan.ui.activity.EditAccountsActivity;

import java.io.File;

public final class SaveImageTask implements Runnable {
    public final EditAccountsActivity.GalleryListener owner;
    public final String path;
    public final Uri[] outputUris;

    public SaveImageTask(EditAccountsActivity.GalleryListener owner, String path, Uri[] outputUris) {
        this.owner = owner;
        this.path = path;
        this.outputUris = outputUris;
    }

    @Override
    public final void run() {
        EditAccountsActivity.GalleryListener owner = this.owner;
        {
            try {
                File saveFile = CommonUtils.getMd5ImageFile(owner.activity.self, path);
                // The slot is written only after the file call returns.
                outputUris[0] = Uri.fromFile(saveFile);
                LogUtils.log(LogUtils.D, EditAccountsActivity.TAG, "appSelfImgFile", saveFile.getAbsolutePath(), Uri.fromFile(saveFile));
            } catch (Exception e) {
                LogUtils.e(EditAccountsActivity.TAG, e);
            }
        }
    }
}
