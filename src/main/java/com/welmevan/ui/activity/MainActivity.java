/*
 * Home screen that shows the current account book's cover and name and routes taps to writing,
 * settings or the book list. refreshAccounts is the single refresh path: it loads the cover file
 * with Glide, sets the name from StorageHub and hands MainCountUpdater and MainCountRunnable to
 * DialogRunner. It runs once in onCreate and again on the main thread whenever EventBus delivers
 * an UpdateAccountsEvent or UpdateAccountsGroupEvent. Those deliveries depend on the register call
 * at the end of onCreate. A back press first offers the exit interstitial that onCreate preloads.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.common.helper.DialogRunner;
import app.ui.listener.MainCountRunnable;
import app.ui.listener.MainCountUpdater;

import app.common.storage.StorageHub;
import app.module.core.ads.AdsCallback;
import app.module.core.settings.page.fragment.SettingsFragment;

import com.bumptech.glide.Glide;
import com.welmevan.R;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.events.UpdateAccountsGroupEvent;
import com.qixinginc.module.smartapp.base.SmartFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends DefaultActivity implements View.OnClickListener {
  public ImageView accountsCover;
  public TextView accountsName;
  public TextView accountsCount;

  public long accountsTotal;

  public final void refreshAccounts() {
    // 封面
    Glide.with(self).asDrawable().load(StorageHub.getCoverFile()).into(accountsCover);
    // 账本名称
    accountsName.setText(StorageHub.getAccountsName());

    // accountsCount is not touched directly here; the remaining work goes to DialogRunner through
    // two helpers, each built with this activity.
    DialogRunner.runWithDialog(self, new MainCountUpdater(this), new MainCountRunnable(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    accountsCover = findViewById(R.id.accounts_cover);
    accountsName = findViewById(R.id.accounts_name);
    accountsCount = findViewById(R.id.accounts_count);

    // The views must be looked up before this first refresh, because refreshAccounts writes into
    // accountsCover and accountsName.
    refreshAccounts();
    findViewById(R.id.write).setOnClickListener(this);
    findViewById(R.id.setting).setOnClickListener(this);
    findViewById(R.id.accounts_list).setOnClickListener(this);

    // Preloads the same ad key that onBackPressed later shows.
    adsManager.preload("ad_interstitial_exit_app", null);
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final UpdateAccountsEvent event) {
    refreshAccounts();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final UpdateAccountsGroupEvent event) {
    refreshAccounts();
  }

  @Override
  public void onBackPressed() {
    // The callback overrides nothing, so only the returned flag matters: true means the ad took
    // the back press, and false falls through to normal back handling.
    boolean openAdsPage = adsManager.showInterstitial("ad_interstitial_exit_app", new AdsCallback() {
    });
    if (!openAdsPage) {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    if (CommonUtils.isFastClick()) {
      return;
    }
    Intent intent;
    int id = v.getId();
    if (id == R.id.write) {
      analytics.onEvent("um_event_homepage_write");
      CommonUtils.openAccountsWithPermission(self);
    } else if (id == R.id.setting) {
      // Settings has no activity of its own; SmartFragmentActivity hosts SettingsFragment, named
      // by class in the extra.
      intent = new Intent(MainActivity.this, SmartFragmentActivity.class);
      intent.putExtra("extra_fragment_class_name", SettingsFragment.class.getName());
      startActivity(intent);
    } else if (id == R.id.accounts_list) {
      startActivity(new Intent(self, AccountsListActivity.class));
      overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
  }
}
