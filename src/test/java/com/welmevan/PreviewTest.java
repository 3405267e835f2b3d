/*
 * Drives the journal preview screen with AppDriver under Robolectric, using native graphics and a
 * fixed 360x640dp xhdpi screen. Most tests first store a journal row and its layers with
 * journal(), tap row 0 of the list to reach PreviewActivity, then tap named views. They check the
 * activity on top, intent extras, toasts, album files and database rows that result. An Events
 * subscriber on the default EventBus is registered before each test and removed after it, so a
 * test can count how many UpdateAccountsEvent posts an action caused.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.TextView;

import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.AccountsListActivity;
import com.welmevan.ui.activity.EditAccountsActivity;
import com.welmevan.ui.activity.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.storage.StorageHub;
import app.editor.core.layer.TemplateLayer;
import app.module.core.ads.AdsManager;
import app.photo.editor.layers.LayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Preview, edit/copy, title, save to album, share, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PreviewTest {

    /**
     * Counts each UpdateAccountsEvent delivered while the instance is registered on the bus.
     */
    public static class Events {
        public int updates;

        @Subscribe
        public void on(UpdateAccountsEvent e) {
            updates++;
        }
    }

    /**
     * JUnit 4 builds a new test instance for every test method, so the count starts at zero in
     * each test.
     */
    final Events events = new Events();

    @Before
    public void up() {
        // Registration happens before the test body runs, so events posted while the preview opens
        // are counted too.
        EventBus.getDefault().register(events);
    }

    @After
    public void down() {
        // The default EventBus is process-wide; unregistering stops a finished test's counter from
        // receiving later tests' events.
        EventBus.getDefault().unregister(events);
    }

    /** A journal as the editor saves it: the row, then the layers and preview under its UUID. */
    static AccountsTable journal(String title) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The last argument is the timestamp that the rename test later requires to grow past
        // 1000.
        AccountsTable t = new AccountsTable(null, null, title, 1000L);
        t.saveAccounts();
        LayerManager m = new LayerManager();
        // The test below compares the background head with bj_16_t.png and samples the centre
        // pixel of bj_16_body.png.
        m.setTemplate(new TemplateLayer(ctx, m, "bj_16_t.png", "bj_16_body.png", "bj_16_w.png", "bj_16_body.png"));
        // The layers are saved under the row's UUID, which links them to the stored journal.
        m.save(ctx, t.UUID);
        return t;
    }

    /**
     * Assumes the journal just stored is row 0 of the list; returns the driver with
     * PreviewActivity verified on top.
     */
    static AppDriver openPreview(String title) throws Exception {
        journal(title);
        AppDriver d = AppDriver.start();
        d.click("accounts_list");
        d.click("recycler_view#0");
        assertTrue(d.top() instanceof PreviewActivity);
        return d;
    }

    /**
     * Unchecked cast; callers reach it only after openPreview has asserted the type.
     */
    static PreviewActivity preview(AppDriver d) {
        return (PreviewActivity) d.top();
    }

    @Test
    public void previewDrawsTheJournalWithItsTitle() throws Exception {
        AppDriver d = openPreview("春游");
        PreviewActivity p = preview(d);
        assertEquals("春游", p.titleView.getText().toString());
        assertEquals("bj_16_t.png", p.layerManager.backgroundImage.head);
        Bitmap shown = Bitmap.createBitmap(p.editView.getWidth(), p.editView.getHeight(), Bitmap.Config.ARGB_8888);
        p.editView.draw(new Canvas(shown));
        d.settle();
        // The view is drawn, the looper is settled, then the view is drawn again into the same
        // bitmap, so work posted during the first draw has run before pixels are compared.
        p.editView.draw(new Canvas(shown));
        Bitmap body = BitmapFactory.decodeStream(p.getAssets().open("bg/bj_16_body.png"));
        // Passes only when the body image covers the view's centre with the same colour as the
        // asset's centre.
        assertEquals(body.getPixel(body.getWidth() / 2, body.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aMissingOrEmptyJournalExtraClosesThePreview() {
        // Both an Intent with no journal extra and one with an empty string must make the activity
        // finish during setup.
        assertTrue(Robolectric.buildActivity(PreviewActivity.class, new Intent()).setup().get().isFinishing());
        Intent empty = new Intent().putExtra("extra_accounts_data", "");
        assertTrue(Robolectric.buildActivity(PreviewActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void editAndCopyOpenTheEditorInModes1And2() throws Exception {
        AppDriver d = openPreview("春游");
        // The UUID is read before leaving the preview, so both editor launches can be matched
        // against the same journal.
        String uuid = preview(d).account.UUID;
        d.click("edit");
        assertTrue(d.top() instanceof EditAccountsActivity);
        assertEquals(1, d.top().getIntent().getIntExtra("extra_mode", -1));
        assertEquals("bj_16_t.png", ((EditAccountsActivity) d.top()).editManager.backgroundImage.head);
        // The extra carries the row as JSON; decoding it with the app's Gson and comparing UUIDs
        // shows the editor received this journal.
        assertEquals(uuid, StorageHub.getGson().fromJson(d.top().getIntent().getStringExtra("extra_accounts_data"), AccountsTable.class).UUID);
        d.back();
        d.click("btn_left");
        d.click("copy");
        assertTrue(d.top() instanceof EditAccountsActivity);
        // Copy uses mode 2, while edit above uses mode 1; both carry the same journal.
        assertEquals(2, d.top().getIntent().getIntExtra("extra_mode", -1));
        assertEquals(uuid, StorageHub.getGson().fromJson(d.top().getIntent().getStringExtra("extra_accounts_data"), AccountsTable.class).UUID);
    }

    @Test
    public void infoRenamesTheJournalAndAnEmptyTitleChangesNothing() throws Exception {
        AppDriver d = openPreview("春游");
        d.click("info");
        // The current title is offered as the field's hint, not as its text.
        assertEquals("春游", ((TextView) d.find("name")).getHint().toString());
        // A title of only spaces must count as empty: no dialog, no toast, no update event and an
        // unchanged row.
        d.type("name", "  ");
        d.click("btn_right");
        assertNull(d.dialog());
        assertNull(d.toast());
        assertEquals(0, events.updates);
        assertEquals("春游", AccountsTable.queryAccountsLast().title);

        d.click("info");
        d.type("name", "秋游");
        d.click("btn_right");
        // A real rename gives a toast, exactly one update event, the new title with a newer
        // timestamp, and an updated title on the open preview.
        assertEquals("修改成功", d.toast());
        assertEquals(1, events.updates);
        AccountsTable saved = AccountsTable.queryAccountsLast();
        assertEquals("秋游", saved.title);
        assertTrue(saved.updateTs > 1000L);
        assertEquals("秋游", preview(d).titleView.getText().toString());
        d.back();
        assertTrue(d.top() instanceof AccountsListActivity);
        assertTrue(d.texts().contains("秋游"));
    }

    @Test
    public void saveDrawsTheJournalIntoTheAlbumAtNormalAndHdSize() throws Exception {
        AppDriver d = openPreview("春游");
        List<String> rewards = new ArrayList<>();
        // Swaps in an ads manager that records each reward key and grants the reward at once, so
        // the test sees which sizes require a reward ad.
        preview(d).adsManager = new AdsManager() {
            @Override
            public void showRewardAd(String key, Runnable onReward) {
                rewards.add(key);
                onReward.run();
            }
        };
        d.click("save");
        // Both offered sizes have a 3:5 ratio, the same as the custom sizes checked below.
        assertTrue(d.texts().containsAll(List.of("1440 x 2400", "1920 x 3200")));
        d.click("btn_right");
        assertEquals("图片已保存到系统相册", d.toast());
        assertEquals("1440x2400", d.album.size(0));
        // The normal size is saved without any reward ad.
        assertEquals(0, rewards.size());

        d.click("save");
        d.click("hd_layout");
        d.click("btn_right");
        // Choosing the HD size requests exactly one reward ad, under this key, and the file is
        // saved only after the reward runs.
        assertEquals(List.of("ad_reward_save_high_definition_photo"), rewards);
        assertEquals("1920x3200", d.album.size(1));
    }

    @Test
    public void customSizeKeepsThePreviewRatioAndRefusesZero() throws Exception {
        AppDriver d = openPreview("春游");
        d.click("save");
        d.click("custom_layout");
        // Typing width 720 fills height with 720 × 5 / 3 = 1200.
        d.type("width", "720");
        assertEquals("1200", ((TextView) d.find("height")).getText().toString());
        // Height 0 gives width 0, and confirming is refused with a toast while the dialog stays
        // open.
        d.type("height", "0");
        assertEquals("0", ((TextView) d.find("width")).getText().toString());
        d.click("btn_right");
        assertEquals("图片分辨率不合法", d.toast());
        assertTrue(d.dialog() != null);
        d.type("height", "600");
        // Height 600 gives width 600 × 3 / 5 = 360, which is then saved as a 360x600 image.
        assertEquals("360", ((TextView) d.find("width")).getText().toString());
        d.click("btn_right");
        assertEquals("图片已保存到系统相册", d.toast());
        assertEquals("360x600", d.album.size(0));
    }

    @Test
    public void shareWritesThePreviewOnceAndOffersAChooser() throws Exception {
        AppDriver d = openPreview("春游");
        d.click("share");
        d.click("share");
        // Two taps on share write only one album file but launch two outside intents, so the
        // written image is reused.
        assertEquals(1, d.album.files.size());
        assertEquals(2, d.outside.size());
        // The second outside intent is a chooser that wraps the ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent send = d.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welmevan.utilcode.fileprovider", stream.getAuthority());
        // The shared content URI comes from the app's file provider and points at the single file
        // written.
        assertTrue(stream.getPath().endsWith(d.album.files.get(0).getName()));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, enough to confirm that the file is JPEG.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(d.album.files.get(0).getAbsolutePath(), o);
        assertEquals("image/jpeg", o.outMimeType);
    }

    @Test
    public void deleteAsksThenRemovesTheJournal() throws Exception {
        AppDriver d = openPreview("春游");
        d.click("delete");
        assertTrue(d.texts().containsAll(List.of("确认删除此篇手账吗？", "取消", "删除")));
        // btn_left cancels: the row stays and the preview remains on top.
        d.click("btn_left");
        assertEquals(1, AccountsTable.queryAccountsCount());
        assertTrue(d.top() instanceof PreviewActivity);

        d.click("delete");
        // btn_right deletes: toast, no rows left, one update event, and a return to the list
        // showing a count of zero.
        d.click("btn_right");
        assertEquals("删除成功", d.toast());
        assertEquals(0, AccountsTable.queryAccountsCount());
        assertEquals(1, events.updates);
        assertTrue(d.top() instanceof AccountsListActivity);
        assertTrue(d.texts().contains("共0篇手账"));
    }
}
