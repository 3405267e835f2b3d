/*
 * Checks the app's first start: the texts and cover shown on home, one-time creation of the
 * default book in preferences, and the journal table's save, ordering, reload and delete. Each
 * test starts the app through AppDriver and settles before asserting.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.storage.StorageHub;
import lib.common.data.prefs.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app start, the journal store and the first showing of home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheBookCoverNameAndCount() {
        AppDriver d = AppDriver.start();
        d.settle();
        assertTrue(d.top() instanceof MainActivity);
        // Visible texts in depth-first view order. The count text shows zero journals on a fresh
        // install.
        assertEquals(Arrays.asList("设置", "我的手账本", "共0篇", "手账列表", "写手账"), d.texts());
        assertNotNull(((ImageView) d.find("accounts_cover")).getDrawable());
        // The default cover file is written at start and is not empty.
        assertEquals("xcdh.png", StorageHub.getCoverFile().getName());
        assertTrue(StorageHub.getCoverFile().length() > 0);
    }

    @Test
    public void firstStartWritesTheBookOnlyOnce() {
        AppDriver.start().settle();
        AppPreference prefs = AppPreference.getInstance();
        // The book's creation time is stored in epoch milliseconds and must not lie in the future.
        long created = prefs.getLong("KEY_ACCOUNTS_GROUP_CREATE_TS", 0);
        assertTrue(created > 0 && created <= System.currentTimeMillis());
        assertEquals("xcdh.png", prefs.getString("KEY_ACCOUNTS_GROUP_COVER_FILE_NAME"));
        // Renames the book and changes its cover before the app starts a second time.
        StorageHub.putString("KEY_ACCOUNTS_GROUP_NAME", "旅行");
        StorageHub.putString("KEY_ACCOUNTS_GROUP_COVER_FILE_NAME", "cover_blue.png");
        // the next start finds the flag and keeps the renamed book
        ((InitApp) RuntimeEnvironment.getApplication()).onCreate();
        // The second start must keep the book as changed: the name, the cover and the original
        // creation time all stay.
        AppDriver d = AppDriver.start();
        d.settle();
        assertTrue(d.texts().contains("旅行"));
        assertEquals("cover_blue.png", prefs.getString("KEY_ACCOUNTS_GROUP_COVER_FILE_NAME"));
        assertEquals(created, prefs.getLong("KEY_ACCOUNTS_GROUP_CREATE_TS", 0));
        assertNotNull(InitApp.getDaoSession());
        // A utilcodex toast must show its message text in the app's white color.
        ToastUtils.showShort("好");
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.white), message.getCurrentTextColor());
    }

    @Test
    public void journalStoreSavesListsReloadsAndDeletes() throws Exception {
        AppDriver.start().settle();
        // A fresh database holds no journals, so the latest one is null.
        assertNull(AccountsTable.queryAccountsLast());
        AccountsTable a = new AccountsTable();
        // Saving a blank row fills in the default title, a 64-hex-digit UUID and an update time
        // within a minute of now.
        a.saveAccounts();
        assertEquals("无题", a.title);
        assertTrue(a.UUID, a.UUID.matches("[0-9a-fA-F]{64}"));
        assertTrue(Math.abs(System.currentTimeMillis() - a.updateTs) < 60000);
        // b has the same update time as a but a higher id. c is one second older.
        AccountsTable b = new AccountsTable(null, null, "B", a.updateTs);
        b.saveAccounts();
        AccountsTable c = new AccountsTable(null, null, "C", a.updateTs - 1000);
        c.saveAccounts();
        // newest first; equal times by the higher id
        assertEquals(Arrays.asList("B", "无题", "C"), titles(AccountsTable.queryAccountsList()));
        assertEquals(3, AccountsTable.queryAccountsCount());
        assertEquals(b.UUID, AccountsTable.queryAccountsLast().UUID);

        // Re-saving a row that has an id updates it in place: the count stays 3 and the UUID is
        // kept.
        String uuid = a.UUID;
        a.title = "A";
        a.saveAccounts();
        AccountsTable again = new AccountsTable();
        again.id = a.id;
        // Fills a new object from the stored row with the same id.
        again.reload();
        assertEquals("A", again.title);
        assertEquals(uuid, again.UUID);
        assertEquals(3, AccountsTable.queryAccountsCount());

        b.delete();
        assertEquals(Arrays.asList("A", "C"), titles(AccountsTable.queryAccountsList()));

        Context ctx = RuntimeEnvironment.getApplication();
        // Creates a data file named by the UUID and a preview file, so the bulk delete has
        // something to remove from both folders.
        assertTrue(new File(ctx.getExternalFilesDir("accounts_data"), uuid).createNewFile());
        assertTrue(a.getPreview().createNewFile());
        AccountsTable.deleteAllAccountsData();
        assertEquals(0, AccountsTable.queryAccountsCount());
        File base = ctx.getExternalFilesDir(null);
        assertFalse(new File(base, "accounts_data").exists());
        assertFalse(new File(base, "accounts_preview").exists());
    }

    /**
     * Titles in the order the list returns the rows.
     */
    static List<String> titles(List<AccountsTable> rows) {
        List<String> out = new ArrayList<>();
        for (AccountsTable t : rows) out.add(t.title);
        return out;
    }
}
