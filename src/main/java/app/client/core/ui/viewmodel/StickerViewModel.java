package app.client.core.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import module.shared.kit.remote.RemoteItem;

/**
 * Keeps the remote sticker list across configuration changes.
 */
public class StickerViewModel extends ViewModel {
    public MutableLiveData<List<RemoteItem>> stickers;
}
