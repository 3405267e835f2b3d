/*
 * Rebuilds the sticker activity's list of stickers from the bundled sticker/sticker.json asset.
 * The JSON is parsed with the shared Gson into FileSticker and wrapped in StickerInfo, and each
 * listed item becomes a StickerDetail with its resolved file and VIP flag, in list order.
 */
package app.ui.listener;

import com.blankj.utilcode.util.ResourceUtils;

import com.welmevan.data.model.FileSticker;
import com.welmevan.data.model.StickerDetail;
import com.welmevan.data.model.StickerInfo;
import com.welmevan.data.model.StickerItem;
import com.welmevan.ui.activity.StickerActivity;

import app.common.storage.StorageHub;
import app.common.helper.CommonUtils;

import java.util.List;

public final class LoadStickersTask implements Runnable {
    public final StickerActivity activity;

    public LoadStickersTask(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StickerActivity activity = this.activity;
        // Cleared first so running the task again replaces the list rather than appending
        // duplicates.
        activity.stickerDetails.clear();

        String json = ResourceUtils.readAssets2String("sticker/sticker.json");
        FileSticker fileSticker = StorageHub.getGson().fromJson(json, FileSticker.class);
        StickerInfo stickerInfo = new StickerInfo(fileSticker);

        List<StickerItem > filePathList = stickerInfo.getFilePathList();
        for (StickerItem item: filePathList) {
            StickerDetail sticker = new StickerDetail();
            // The item's sticker value is turned into a file by CommonUtils.getStickerFile using
            // the activity's context.
            sticker.setStickerFile(CommonUtils.getStickerFile(activity.self, item.getSticker()));
            sticker.setVip(item.isVip());
            activity.stickerDetails.add(sticker);
        }
    }
}
