/*
 * Checks the home screen and the journal list against the AccountsTable store. It covers the
 * counts and group name shown after events, navigation to settings, the list, the editor and the
 * preview, the path when storage is refused, and the exit-ad check on back. Rows are written
 * directly with save. Posting an UpdateAccountsEvent or UpdateAccountsGroupEvent and then calling
 * settle makes the screens show the new data. grantStorage is also used by the other tests and has
 * to run before "write" is clicked for the editor to open.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qixinginc.module.smartapp.base.SmartFragmentActivity;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.events.UpdateAccountsGroupEvent;
import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.AccountsListActivity;
import com.welmevan.ui.activity.EditAccountsActivity;
import com.welmevan.ui.activity.MainActivity;
import com.welmevan.ui.activity.PreviewActivity;
import com.welmevan.ui.activity.UpdateAccountsGroupActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.storage.StorageHub;
import app.module.core.ads.AdsCallback;
import app.module.core.ads.AdsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home and the journal list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Grants both storage permissions on the Robolectric application shadow, so the app's runtime
     * permission checks pass.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Stores a row with the given title and timestamp. The returned object is kept so its UUID can
     * be compared later.
     */
    static AccountsTable save(String title, long ts) {
        AccountsTable t = new AccountsTable(null, null, title, ts);
        t.saveAccounts();
        return t;
    }

    @Test
    public void homeFollowsTheStoreAndOpensEachScreen() {
        AppDriver d = AppDriver.start();
        save("一", 1000L);
        save("二", 2000L);
        EventBus.getDefault().post(new UpdateAccountsEvent());
        d.settle();
        // On failure, the message shows every text on screen.
        assertTrue(d.texts().toString(), d.texts().contains("共2篇"));
        // The group name is read from StorageHub under this key and appears once the group event
        // is handled.
        StorageHub.putString("KEY_ACCOUNTS_GROUP_NAME", "旅行");
        EventBus.getDefault().post(new UpdateAccountsGroupEvent());
        d.settle();
        assertTrue(d.texts().contains("旅行"));

        d.click("setting");
        assertTrue(d.top() instanceof SmartFragmentActivity);
        assertTrue(d.texts().contains("隐私设置"));
        d.back();
        d.click("accounts_list");
        assertTrue(d.top() instanceof AccountsListActivity);
        d.back();

        grantStorage();
        d.click("write");
        assertTrue(d.top() instanceof EditAccountsActivity);
        // A new journal opens with extra_mode 0 and an AccountsTable passed as JSON. It has the
        // default title and a 64-character UUID, and its id is null because it has not been stored
        // yet.
        assertEquals(0, d.top().getIntent().getIntExtra("extra_mode", -1));
        AccountsTable fresh = StorageHub.getGson().fromJson(
                d.top().getIntent().getStringExtra("extra_accounts_data"), AccountsTable.class);
        assertEquals("无题", fresh.title);
        assertEquals(64, fresh.UUID.length());
        assertEquals(null, fresh.id);
    }

    @Test
    public void writeWithoutStorageOffersTheSettingsPage() {
        AppDriver d = AppDriver.start();
        d.click("write");
        Activity asking = d.top();
        assertFalse(asking instanceof EditAccountsActivity);
        // Without a grant, "write" leads to a screen that asks for permission. The test feeds it a
        // denial of both storage permissions under request code 1.
        asking.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        d.settle();
        assertTrue(d.top() instanceof MainActivity);
        AlertDialog dialog = (AlertDialog) d.dialog();
        assertTrue(d.texts().contains("应用缺少必要的权限！"));
        // The dialog's positive button sends an intent to the system's app-details settings page,
        // recorded as the last entry in d.outside.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, d.outside.get(d.outside.size() - 1).getAction());
    }

    @Test
    public void backLeavesHomeOnlyWhenNoExitAdShows() {
        AppDriver d = AppDriver.start();
        MainActivity home = (MainActivity) d.top();
        List<String> asked = new ArrayList<>();
        // This AdsManager records the key it is asked for and reports that an ad was shown, so
        // back leaves home open. With a plain AdsManager, back finishes home.
        home.adsManager = new AdsManager() {
            @Override
            public boolean showInterstitial(String key, AdsCallback callback) {
                asked.add(key);
                return true;
            }
        };
        d.back();
        assertEquals("ad_interstitial_exit_app", asked.get(0));
        assertFalse(home.isFinishing());
        home.adsManager = new AdsManager();
        d.back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void listShowsJournalsNewestFirstAndFollowsEvents() {
        AccountsTable early = save("早", 1000L);
        save("晚", 2000L);
        AppDriver d = AppDriver.start();
        d.click("accounts_list");
        AccountsListActivity list = (AccountsListActivity) d.top();
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.contains("共2篇手账"));
        // The later row (timestamp 2000) is listed before the earlier one, and its time is shown
        // in StorageHub's format.
        assertTrue(texts.indexOf("晚") < texts.indexOf("早"));
        assertTrue(texts.contains(StorageHub.formatTime(2000L)));
        RecyclerView rv = (RecyclerView) d.find("recycler_view");
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());

        // Item 1 is the earlier journal because the list puts the newest first. The preview
        // receives that row as JSON.
        d.click("recycler_view#1");
        assertTrue(d.top() instanceof PreviewActivity);
        assertEquals(early.UUID, StorageHub.getGson().fromJson(
                d.top().getIntent().getStringExtra("extra_accounts_data"), AccountsTable.class).UUID);
        d.back();

        // A new row followed by an update event refreshes both the count text and the adapter. A
        // group event updates the title view.
        save("新", 3000L);
        EventBus.getDefault().post(new UpdateAccountsEvent());
        d.settle();
        assertTrue(d.texts().contains("共3篇手账"));
        assertEquals(3, rv.getAdapter().getItemCount());
        StorageHub.putString("KEY_ACCOUNTS_GROUP_NAME", "旅行");
        EventBus.getDefault().post(new UpdateAccountsGroupEvent());
        d.settle();
        assertEquals("旅行", list.titleView.getText().toString());

        // On the list screen the settings button opens the group editor, and "write" opens the
        // editor once storage is granted.
        d.click("setting");
        assertTrue(d.top() instanceof UpdateAccountsGroupActivity);
        d.back();
        grantStorage();
        d.click("write");
        assertTrue(d.top() instanceof EditAccountsActivity);
    }
}
