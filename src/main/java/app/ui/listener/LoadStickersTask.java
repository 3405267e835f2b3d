package app.ui.listener;

import a.v.m;

import com.welmevan.data.model.FileSticker;
import com.welmevan.data.model.StickerDetail;
import com.welmevan.data.model.StickerInfo;
import com.welmevan.data.model.StickerItem;
import com.welmevan.ui.activity.StickerActivity;

import app.base.StorageHub;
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
        // Cleared first so running the task again does not duplicate entries.
        activity.stickerDetails.clear();

        String json = m.W("sticker/sticker.json");
        // The returned string must be JSON matching FileSticker.
        FileSticker fileSticker = StorageHub.getInstance().fromJson(json, FileSticker.class);
        StickerInfo stickerInfo = new StickerInfo(fileSticker);

        List<StickerItem > filePathList = stickerInfo.getFilePathList();
        // One detail per item, in list order, keeping each VIP flag; an empty list leaves
        // stickerDetails empty.
        for (StickerItem item: filePathList) {
            StickerDetail sticker = new StickerDetail();
            sticker.setStickerFile(CommonUtils.getStickerFile(activity.self, item.getSticker()));
            sticker.setVip(item.isVip());
            activity.stickerDetails.add(sticker);
        }
    }
}
