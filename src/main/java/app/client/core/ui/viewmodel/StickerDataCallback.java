package app.client.core.ui.viewmodel;

import java.util.List;

import module.shared.kit.remote.RemoteDataLoader;
import module.shared.kit.remote.RemoteItem;

/**
 * Posts the loaded sticker list to the view model; the loader calls it from its own thread.
 */
public class StickerDataCallback implements RemoteDataLoader.Callback {
    public final StickerViewModel viewModel;

    public StickerDataCallback(StickerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLoaded(List<RemoteItem> items) {
        viewModel.stickers.postValue(items);
    }
}
