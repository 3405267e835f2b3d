/*
 * Fills the activity's bgs and files lists from the background list in the bg/bg.json asset,
 * parsed with the shared Gson into a FileBg. Both lists are cleared first, so running the task
 * again rebuilds them instead of appending.
 */
package app.ui.listener;

import app.common.helper.CommonUtils;
import app.common.storage.StorageHub;

import com.blankj.utilcode.util.ResourceUtils;

import com.welmevan.data.model.BgInfo;
import com.welmevan.data.model.FileBg;
import com.welmevan.ui.activity.BgActivity;

import java.util.List;

public final class BgLoadTask implements Runnable {
    private final BgActivity activity;

    public BgLoadTask(BgActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        activity.bgs.clear();
        activity.files.clear();
        final FileBg fileBg = StorageHub.getGson().fromJson(ResourceUtils.readAssets2String("bg/bg.json"), FileBg.class);
        final List<BgInfo> bgList = fileBg.getBgList();
        for (BgInfo bg : bgList) {
            CommonUtils.getBgFile(activity.self, bg.getHead());
            CommonUtils.getBgFile(activity.self, bg.getFoot());
            CommonUtils.getBgFile(activity.self, bg.getRepeat());
            // Only the preview file is kept; the head, foot and repeat calls above have their
            // results discarded. Adding to files and bgs in the same pass keeps them
            // index-aligned, so files[i] is the preview of bgs[i].
            activity.files.add(CommonUtils.getBgFile(activity.self, bg.getPreview()));
            activity.bgs.add(bg);
        }
    }

}
