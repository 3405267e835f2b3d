/*
 * Shows the background choices in a three-column grid backed by the bgs list. Loading is handed to
 * DialogRunner with BgLoadTask and BgRefreshRunnable. Both receive this activity, so they can
 * reach its public lists and adapter. The activity also registers on the event bus for
 * PaySuccessEvent.
 */
package com.welmevan.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.DefaultActivity;
import app.common.helper.DialogRunner;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;
import app.ui.listener.BgAdapter;
import app.ui.listener.BgItemClickListener;
import app.ui.listener.BgLoadTask;
import app.ui.listener.BgRefreshRunnable;

import com.welmevan.R;
import com.welmevan.data.events.PaySuccessEvent;
import com.welmevan.data.model.BgInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BgActivity extends DefaultActivity {

    /**
     * The adapter is built on this same list instance, so the loaders must change it in place for
     * the grid to see the changes.
     */
    public List<BgInfo> bgs = new ArrayList<>();
    public List<File> files = new ArrayList<>();

    public BaseRecyclerAdapter<BgInfo> adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg);

        setupBackButton();

        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        com.fondesa.recyclerviewdivider.DividerBuilder builder = com.fondesa.recyclerviewdivider.DividerDecoration.builder(context);
        builder.colorRes(R.color.transparent);
        // Converts 10 dp to whole pixels by scaling with the system density and rounding through
        // +0.5 and truncation. For example, a density of 3.0 gives 30.5, which becomes 30.
        builder.size((int) (10 * Resources.getSystem().getDisplayMetrics().density + 0.5f));
        builder.build().addTo(recyclerView);
        adapter = new BgAdapter(this, self, R.layout.recycler_view_bg_list, bgs);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new BgItemClickListener(this);

        // Loading runs after the adapter and click listener are attached, so refreshed data lands
        // in a grid that is already wired.
        DialogRunner.runWithDialog(self, new BgLoadTask(this), new BgRefreshRunnable(this));
        adsManager.showBanner("ad_banner_bg_sticker", findViewById(R.id.ads_container));
        // Registration is needed for onMessageEvent below to receive PaySuccessEvent on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
    }
}
