/*
 * Flattens FileSticker groups into one list of StickerItem, one item per file name, in group order
 * and then file order.
 */
package com.welmevan.data.model;

import java.util.ArrayList;
import java.util.List;

public class StickerInfo {
    private List<StickerItem> filePathList;

    /**
     * Each item's path is dir/name, e.g. dir a and name b.png give a/b.png. The item is VIP when
     * list_vip contains the same name. sticker_list, list and list_vip must all be non-null.
     */
    public StickerInfo(FileSticker sticker) {
        this.filePathList = new ArrayList<>();
        for (FileSticker.StickerList stickerList : sticker.getStickerList()) {
            String dir = stickerList.getDir();
            List<String> stickerInfos = stickerList.getList();
            for (String stickerFileName : stickerInfos) {
                StickerItem item = new StickerItem();
                item.setSticker(String.format("%s/%s", dir, stickerFileName));
                List<String> stickerVipInfos = stickerList.getListVip();
                if (stickerVipInfos.contains(stickerFileName)) {
                    item.setVip(true);
                } else {
                    item.setVip(false);
                }
                filePathList.add(item);
            }

        }
    }

    public List<StickerItem> getFilePathList() {
        return filePathList;
    }
}
