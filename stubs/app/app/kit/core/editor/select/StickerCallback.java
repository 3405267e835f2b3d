// Stand-in for the maker's sticker-select callback (app.kit.core.editor.select): a tap on an item of the remote list.
package app.kit.core.editor.select;

import module.shared.kit.remote.RemoteItem;

public interface StickerCallback {
    void onItemClick(RemoteItem item);
}
