/*
 * Shows the stored accounts as a two-column grid and reloads them whenever an UpdateAccountsEvent
 * arrives on the event bus. onCreate builds the grid, hands the adapter the shared accounts list,
 * then clears that list and starts loading through DialogRunner with a load runnable and a refresh
 * runnable. Both runnables receive this activity, so they can reach its public list and adapter.
 * The header buttons go through onClick, which opens the group settings screen or the new-entry
 * flow. An UpdateAccountsGroupEvent only refreshes the title from StorageHub.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.storage.StorageHub;
import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.common.helper.DialogRunner;
import app.journal.core.helper.adapter.BaseRecyclerAdapter;
import app.ui.listener.AccountsAdapter;
import app.ui.listener.AccountsItemClickListener;
import app.ui.listener.AccountsLoadRunnable;
import app.ui.listener.AccountsRefreshRunnable;

import com.welmevan.R;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.events.UpdateAccountsGroupEvent;
import com.welmevan.data.model.AccountsInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountsListActivity extends DefaultActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public TextView descView;

    /**
     * Given to the adapter at creation and cleared before each reload. Reassigning this field
     * would not reach the adapter, which keeps the instance it was given.
     */
    public List<AccountsInfo> accounts = new ArrayList<>();
    public BaseRecyclerAdapter<AccountsInfo> adapter;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any navigation, so one burst of taps cannot open a
        // screen twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.setting:
                startActivity(new Intent(self, UpdateAccountsGroupActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.write:
                analytics.onEvent("um_event_notelist_write");
                CommonUtils.openAccountsWithPermission(self);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_list);

        // 设置标题栏
        setupTitleBar(StorageHub.getAccountsName());
        descView = findViewById(R.id.desc);

        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The transparent divider only adds spacing between grid cells.
        com.fondesa.recyclerviewdivider.DividerBuilder builder = com.fondesa.recyclerviewdivider.DividerDecoration.builder(context);
        builder.colorRes(R.color.transparent);
        builder.size(20);
        builder.build().addTo(recyclerView);
        adapter = new AccountsAdapter(this, self, R.layout.recycler_view_accounts_list, accounts);
        recyclerView.setAdapter(adapter);
        adapter.itemClickListener = new AccountsItemClickListener(this);

        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.write).setOnClickListener(this);
        // Empties the list so that the loader starts from nothing rather than appending to earlier
        // entries.
        accounts.clear();
        DialogRunner.runWithDialog(self, new AccountsLoadRunnable(this), new AccountsRefreshRunnable(this));
        
        adsManager.showBanner("ad_banner_note_list", findViewById(R.id.ads_container));
        // Registration lets the two onMessageEvent handlers below receive events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateAccountsEvent event) {
        accounts.clear();
        // Repeats the onCreate reload sequence: clear first, then load and refresh under a dialog.
        DialogRunner.runWithDialog(self, new AccountsLoadRunnable(this), new AccountsRefreshRunnable(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateAccountsGroupEvent event) {
        // titleView comes from the base activity and was first filled by setupTitleBar in
        // onCreate.
        titleView.setText(StorageHub.getAccountsName());
    }
}
