/*
 * Lists remote stickers described by remotedata/sticker.json and returns the chosen one to the
 * caller as a file path. onCreate keeps the list in a StickerViewModel, so the loader starts only
 * when the view-model has no LiveData yet. Taps go to StickerListener. loadSticker resolves a
 * RemoteItem to a Uri from RemoteCache, the local cache directory or a new download. Its callback
 * copies that file into the app's external assets/sticker folder and finishes with RESULT_OK and
 * extra_sticker_path. progressDialog works as a guard: while it is non-null, loadSticker returns
 * at once.
 */
package com.welmevan.ui.activity;

import com.blankj.utilcode.util.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.ui.listener.StickerListener;
import app.client.core.ui.viewmodel.StickerDataCallback;
import app.client.core.ui.viewmodel.StickerViewModel;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import module.shared.kit.cache.RemoteCache;
import module.shared.kit.remote.DownloadListener;
import module.shared.kit.remote.Downloader;
import module.shared.kit.remote.LoadingDialog;
import module.shared.kit.remote.RemoteDataLoader;
import module.shared.kit.remote.RemoteItem;

import com.welmevan.R;
import com.welmevan.data.events.PaySuccessEvent;
import com.qixinginc.module.remotedata.RemoteDataListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public class StickerActivity2 extends DefaultActivity {
    public static final String TAG = StickerActivity2.class.getSimpleName();
    /**
     * This class only clears it, in onUriReady. While another caller holds it non-null, every
     * loadSticker call is ignored.
     */
    public LoadingDialog progressDialog = null;

    public final void loadSticker(RemoteItem item) {
        if (progressDialog != null) {
            return;
        }
        RemoteItem.Callback callback = new RemoteItem.Callback() {
            @Override
            public void onUriReady(Uri uri) {
                // The guard is released before the null-uri check, so a null Uri still frees it
                // but leaves the screen open with no result.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (uri != null) {
                    LogUtils.log(LogUtils.D, TAG, uri);
                    Intent it = new Intent();
                    Context context = self;
                    File rootFolder = context.getExternalFilesDir("assets");
                    File targetFolder = new File(rootFolder, "sticker");
                    // The mkdirs result is ignored; an existing folder is fine.
                    targetFolder.mkdirs();
                    String uriStr = uri.toString();
                    File targetFile;
                    if (uriStr.startsWith("file:///android_asset/")) {
                        String[] split = uriStr.split("/");
                        String name = split[split.length - 1];
                        LogUtils.d(CommonUtils.TAG, name);
                        targetFile = new File(targetFolder, name);
                        // A target that already exists is reused, not overwritten, so two stickers
                        // with the same file name share one copy.
                        if (!targetFile.exists()) {
                            String sourcePath = uriStr.replace("file:///android_asset/", "");
                            LogUtils.d(CommonUtils.TAG, sourcePath);
                            ResourceUtils.copyFileFromAssets(sourcePath, targetFile.getAbsolutePath());
                        }
                    } else {
                        // Non-asset URIs, such as the file Uri of a cached download, are turned
                        // into a File and copied byte for byte.
                        File srcFile = UriUtils.uri2File(uri);
                        targetFile = new File(targetFolder, srcFile.getName());
                        if (!targetFile.exists()) {
                            FileUtils.copy(srcFile, targetFile);
                        }
                    }
                    // The caller reads the copied sticker's absolute path from extra_sticker_path.
                    it.putExtra("extra_sticker_path", targetFile.getAbsolutePath());
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
        };
        // The relative cache key. Example: item.name "cat.png" gives "remotedata/rd/cat.png",
        // which is used both for RemoteCache and under the cache directory below.
        String filePath = "remotedata/rd/" + item.name;
        boolean hasCache = RemoteCache.exists(getApplicationContext(), filePath);
        if (hasCache) {
            Uri uri = RemoteCache.getUri(filePath);
            // On a cache hit the callback runs synchronously, before loadSticker returns.
            callback.onUriReady(uri);
        } else {
            Context ctx = getApplicationContext();
            File extCacheDir = ctx.getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage is unavailable, so internal
            // cache is the fallback.
            if (extCacheDir == null) {
                extCacheDir = ctx.getCacheDir();
            }
            File cacheFile = new File(extCacheDir, filePath);
            if (!cacheFile.exists()) {
                // The item's downloading flag stops a second download of the same item, so a tap
                // during a download does nothing. DownloadListener gets the item, the callback and
                // the target file.
                if (!item.downloading) {
                    Downloader downloader = new Downloader(
                            item.url,
                            cacheFile,
                            item.checksum,
                            new DownloadListener(item, callback, this, cacheFile));
                    downloader.start();
                    item.downloading = true;
                }
            } else {
                // A file already downloaded to the cache directory is used directly without a new
                // download.
                callback.onUriReady(Uri.fromFile(cacheFile));
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker2);
        setupBackButton();
        RemoteDataListView listView = findViewById(R.id.sticker_list);
        listView.setItemClickListener(new StickerListener(this));
        // The view-model is scoped to this activity's store, so after a configuration change
        // stickers is already set and the loader does not restart.
        StickerViewModel vm = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory())
                .get(StickerViewModel.class);
        if (vm.stickers == null) {
            vm.stickers = new MutableLiveData<>();
            // The loader reaches the view-model through StickerDataCallback.
            RemoteDataLoader loader = new RemoteDataLoader(this, "", "remotedata/sticker.json", new StickerDataCallback(vm));
            loader.start();
        }
        // The observer is tied to this activity's lifecycle and passes each item list to the list
        // view.
        vm.stickers.observe(this, remoteItems -> listView.setRemoteData(remoteItems));
        adsManager.showBanner("ad_banner_bg_sticker", findViewById(R.id.ads_container));
        // Subscribes to PaySuccessEvent, which onMessageEvent receives on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
    }
}
