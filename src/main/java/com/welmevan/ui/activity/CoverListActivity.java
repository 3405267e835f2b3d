/*
 * Lists the available covers in a two-column grid and flags the one currently in use. onCreate
 * reads cover/cover.json from the assets and parses it with Gson into FileCover. It then wraps
 * each entry in a CoverInfo and marks it used when its file name matches the current cover file
 * from StorageHub. All of this happens synchronously before the grid and adapter are built. Clicks
 * go to CoverItemClickListener.
 */
package com.welmevan.ui.activity;

import com.blankj.utilcode.util.ResourceUtils;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.storage.StorageHub;
import app.base.ui.DefaultActivity;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;
import app.ui.listener.CoverAdapter;
import app.ui.listener.CoverItemClickListener;

import com.welmevan.R;
import com.welmevan.data.events.PaySuccessEvent;
import com.welmevan.data.model.CoverInfo;
import com.welmevan.data.model.FileCover;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverListActivity extends DefaultActivity {

    public List<CoverInfo> covers = new ArrayList<>();

    public BaseRecyclerAdapter<CoverInfo> adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_list);

        setupBackButton();

        // Clearing first ensures the list holds only the entries from this parse.
        covers.clear();
        FileCover fileCover = StorageHub.getGson().fromJson(ResourceUtils.readAssets2String("cover/cover.json"), FileCover.class);
        // This must be a non-null file, because its name is compared against every entry below.
        File currentCoverFile = StorageHub.getCoverFile();
        for (FileCover.Cover c : fileCover.getCoverList()) {
            CoverInfo info = new CoverInfo(c);
            // Only bare file names are compared, so a current cover at any path ending in c3.png
            // matches an entry named c3.png. Several entries with the same name would all be
            // marked used.
            boolean used = info.getFileName().equals(currentCoverFile.getName());
            info.setUsed(used);
            covers.add(info);
        }

        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        com.fondesa.recyclerviewdivider.DividerBuilder builder = com.fondesa.recyclerviewdivider.DividerDecoration.builder(context);
        builder.colorRes(R.color.transparent);
        builder.size(20);
        builder.build().addTo(recyclerView);
        // The list is complete before the adapter receives it, so no extra refresh is needed here.
        adapter = new CoverAdapter(this, self, R.layout.recycler_view_cover_list, covers);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new CoverItemClickListener(this);

        // Registration lets onMessageEvent receive PaySuccessEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
    }
}
