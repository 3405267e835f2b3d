/*
 * Shows stickers in a four-column grid and dismisses an open VIP dialog when a payment succeeds.
 * onCreate wires a StickerAdapter over the shared stickerDetails list. It then has DialogRunner
 * run LoadStickersTask followed by StickerRefreshRunnable, and both get this activity. It ends by
 * registering with EventBus so onMessageEvent receives PaySuccessEvent.
 */
package com.welmevan.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.DefaultActivity;
import app.common.helper.DialogRunner;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;
import app.ui.dialog.ConfirmDialog;
import app.ui.listener.LoadStickersTask;
import app.ui.listener.StickerAdapter;
import app.ui.listener.StickerItemClickListener;
import app.ui.listener.StickerRefreshRunnable;

import com.welmevan.R;
import com.welmevan.data.events.PaySuccessEvent;
import com.welmevan.data.model.StickerDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends DefaultActivity {
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter<StickerDetail> adapter;
    /**
     * The same list object is handed to StickerAdapter at creation and is the data the grid draws
     * from.
     */
    public List<StickerDetail> stickerDetails = new ArrayList<>();
    /**
     * Only read in onMessageEvent here; it stays null until something assigns it.
     */
    public ConfirmDialog vipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        setupBackButton();
        recyclerView = findViewById(R.id.recycler_view);
        // The span count of 4 sets four stickers per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        // The divider builder draws transparent gaps of size 10 between cells, spacing items
        // without visible lines.
        com.fondesa.recyclerviewdivider.DividerBuilder builder = com.fondesa.recyclerviewdivider.DividerDecoration.builder(context);
        builder.colorRes(R.color.transparent);
        builder.size(10);
        builder.build().addTo(recyclerView);
        StickerAdapter stickerAdapter = new StickerAdapter(this, self,
                R.layout.recycler_view_sticker_list, stickerDetails);
        recyclerView.setAdapter(stickerAdapter);
        adapter = stickerAdapter;
        // Clicks go through the base adapter's itemClickListener field rather than the
        // RecyclerView, and the listener gets this activity.
        adapter.itemClickListener = new StickerItemClickListener(this);
        // The loading task and the refresh step run under a dialog from DialogRunner, with the
        // refresh given as the second argument.
        DialogRunner.runWithDialog(self, new LoadStickersTask(this),
                new StickerRefreshRunnable(this));
        adsManager.showBanner("ad_banner_bg_sticker", findViewById(R.id.ads_container));
        // Registration comes last, after the views exist. MAIN thread delivery lets the handler
        // dismiss the dialog directly.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessEvent event) {
        // vipDialog can be null, so a payment event with no dialog open does nothing.
        if (vipDialog != null) {
            vipDialog.dismiss();
        }
    }
}
