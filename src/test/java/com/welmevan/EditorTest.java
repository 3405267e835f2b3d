/*
 * Covers the editor's life cycle: opening a new journal from home, saving or discarding it,
 * reopening it to edit or to copy, adding and removing pages, and applying the results of the
 * sticker, background and photo pickers. The static helpers here (openEditor, editor, addSticker,
 * saveAs, look, tap, onView, data) are also used by EditorLayersTest. An EventBus subscriber is
 * registered around each test and records UpdateAccountsEvent posts, so a save can be matched to
 * the stored row. State is read from AccountsTable queries, from files in the app's external
 * accounts_data and accounts_img folders, and from the editor's LayerManager.
 */
package com.welmevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import com.blankj.utilcode.util.FileIOUtils;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.BgActivity;
import com.welmevan.ui.activity.EditAccountsActivity;
import com.welmevan.ui.activity.MainActivity;
import com.welmevan.ui.activity.PreviewActivity;
import com.welmevan.ui.activity.StickerActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.common.helper.CommonUtils;
import app.photo.editor.layers.LayerManager;
import app.ui.dialog.EditTitleDialog;
import background.ImageBackground;
import image.content.ImageContent;
import image.source.ImageSource;
import kit.editor.content.text.TextLayerData;
import sticker.StickerLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** New journal, edit and copy, pages, picker results into the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

    /**
     * Collects every UpdateAccountsEvent in arrival order. The new-journal test reads entry 0 to
     * match it against the saved row's UUID.
     */
    public static class Events {
        public final List<UpdateAccountsEvent> got = new ArrayList<>();

        @Subscribe
        public void on(UpdateAccountsEvent e) {
            got.add(e);
        }
    }

    final Events events = new Events();

    /**
     * Registration happens before each test and unregistration after it, so the default bus never
     * delivers to an earlier test's subscriber.
     */
    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Storage is granted before "write" is clicked, because without the permissions the editor
     * does not open (see HomeTest.writeWithoutStorageOffersTheSettingsPage).
     */
    static AppDriver openEditor() {
        AppDriver d = AppDriver.start();
        HomeTest.grantStorage();
        d.click("write");
        assertTrue(d.top() instanceof EditAccountsActivity);
        return d;
    }

    static EditAccountsActivity editor(AppDriver d) {
        return (EditAccountsActivity) d.top();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** Picks other01 in the sticker picker, which hands its path back (request 2). */
    static StickerLayer addSticker(AppDriver d) {
        // The picker's result is set and then the picker is finished. settle lets the editor
        // handle the result, which appends the sticker as the last layer, and that last layer is
        // returned.
        d.click("sticker");
        Activity picker = d.top();
        assertTrue(picker instanceof StickerActivity2);
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_sticker_path",
                CommonUtils.getStickerFile(picker, "other/other01.png").getAbsolutePath()));
        picker.finish();
        d.settle();
        return (StickerLayer) last(editor(d).editManager.layers);
    }

    /**
     * Confirms through the title dialog. An empty title keeps the stored title, as
     * savedJournalComesBackToEditAndToCopy shows.
     */
    static void saveAs(AppDriver d, String title) {
        d.click("save");
        assertTrue(d.dialog() instanceof EditTitleDialog);
        d.type("name", title);
        d.click("btn_right");
    }

    /** Draws the screen twice: the first draw asks for the images, which load before the second. */
    static void look(AppDriver d, String file) throws Exception {
        d.shot(file);
        d.settle();
        d.shot(file);
    }

    /**
     * A tap is sent as a drag that starts and ends at the same point.
     */
    static void tap(View v, float x, float y) {
        AppDriver.drag(v, x, y, x, y);
    }

    /** Where content point (cx, cy) of a sticker is on the view. */
    static float[] onView(LayerManager m, View v, StickerLayer s, float cx, float cy) {
        // Starts from a copy of the sticker's own matrix, so userMatrix is left untouched. It then
        // post-concatenates the manager's matrix for the view's target context, which yields a
        // single map from content coordinates to view pixels. For example, content (48, 48) maps
        // to the sticker's centre on screen.
        Matrix matrix = new Matrix(s.userMatrix);
        matrix.postConcat(m.getMatrix(((com.qixinginc.module.editview.EditView) v).getTargetContext()));
        float[] p = {cx, cy};
        matrix.mapPoints(p);
        return p;
    }

    /**
     * Reads the stored journal text, a file named by the UUID in the external accounts_data
     * folder. Callers search it for file names or count the layers in it.
     */
    static String data(Activity a, String uuid) {
        return FileIOUtils.readFile2String(new File(a.getExternalFilesDir("accounts_data"), uuid));
    }

    @Test
    public void newJournalIsSavedWithItsPagesAndPreviewOrLeftUnsaved() throws Exception {
        AppDriver d = openEditor();
        EditAccountsActivity a = editor(d);
        // A new journal starts with an ImageBackground at index 0 that uses the default head
        // image.
        assertTrue(a.editManager.layers.get(0) instanceof ImageBackground);
        assertEquals("bj_15_t.png", a.editManager.backgroundImage.head);
        // Pressing back on an unsaved journal asks whether to save. The left button discards it,
        // returns home and stores no row.
        d.back();
        assertTrue(d.texts().contains("要保存此手账吗？"));
        d.click("btn_left");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals(0, AccountsTable.queryAccountsCount());

        d.click("write");
        a = editor(d);
        addSticker(d);
        look(d, "target/editor-new.png");
        d.back();
        // The right button opens the title dialog, and its left button cancels without saving.
        // saveAs then saves for real, and the app opens the preview.
        d.click("btn_right");
        assertTrue(d.dialog() instanceof EditTitleDialog);
        d.click("btn_left");
        assertNull(d.dialog());
        saveAs(d, "旅行");
        assertEquals("保存成功", d.toast());
        assertTrue(d.top() instanceof PreviewActivity);
        AccountsTable saved = AccountsTable.queryAccountsLast();
        assertEquals("旅行", saved.title);
        assertEquals(1, AccountsTable.queryAccountsCount());
        // The posted event's table carries the same UUID as the last stored row.
        assertEquals(saved.UUID, events.got.get(0).getAfterUpdateAccountsTable(null).UUID);
        assertTrue(data(a, saved.UUID).contains("other01.png"));
        // The preview shows the purple sticker on the paper.
        int px = BitmapFactory.decodeFile(saved.getPreview().getPath()).getPixel(240, 120);
        assertTrue(Integer.toHexString(px), Color.blue(px) > Color.red(px));
    }

    @Test
    public void savedJournalComesBackToEditAndToCopy() throws Exception {
        AppDriver d = openEditor();
        StickerLayer s = addSticker(d);
        d.click("text");
        d.type("edit_text", "晴");
        d.click("btn_right");
        View v = editor(d).editView;
        tap(v, 360, 200);
        AppDriver.drag(v, 360, 180, 300, 500);
        // The first sticker's matrix values after the drag are kept, to compare with the reloaded
        // layer.
        float[] moved = new float[9];
        s.userMatrix.getValues(moved);
        saveAs(d, "一");
        AccountsTable first = AccountsTable.queryAccountsLast();

        d.click("edit");
        EditAccountsActivity a = editor(d);
        // Mode 1 marks editing a stored journal. HomeTest shows 0 for a new one, and the copy
        // below uses 2.
        assertEquals(1, a.mode);
        assertEquals(3, a.editManager.layers.size());
        assertEquals("bj_15_body.png", a.editManager.backgroundImage.repeat);
        assertEquals("晴", ((TextLayerData) ((StickerLayer) a.editManager.layers.get(2)).content).content.text);
        float[] back = new float[9];
        ((StickerLayer) a.editManager.layers.get(1)).userMatrix.getValues(back);
        // The vertical translation survives saving and reloading to within 1e-4.
        assertEquals(moved[Matrix.MTRANS_Y], back[Matrix.MTRANS_Y], 1e-4);
        addSticker(d);
        // An empty title keeps "一", and the count stays 1, so editing overwrites the same row
        // rather than adding one.
        saveAs(d, "");
        assertTrue(d.top() instanceof PreviewActivity);
        assertEquals(1, AccountsTable.queryAccountsCount());
        assertEquals("一", AccountsTable.queryAccountsLast().title);
        // Splitting with limit -1 keeps trailing empty parts, so 4 pieces means 3 "StickerLayer"
        // entries: the first sticker, the text and the sticker just added.
        assertEquals(4, data(a, first.UUID).split("StickerLayer", -1).length);

        // Copying opens mode 2 with all 4 layers. Saving it adds a second row with a new UUID
        // whose data file is identical to the original's.
        d.click("copy");
        a = editor(d);
        assertEquals(2, a.mode);
        assertEquals(4, a.editManager.layers.size());
        saveAs(d, "二");
        assertEquals(2, AccountsTable.queryAccountsCount());
        AccountsTable copy = AccountsTable.queryAccountsLast();
        assertEquals("二", copy.title);
        assertNotEquals(first.UUID, copy.UUID);
        assertEquals(data(a, first.UUID), data(a, copy.UUID));
    }

    /**
     * This test runs on a larger screen configuration.
     */
    @Test
    @Config(qualifiers = "w930dp-h1000dp-xxxhdpi")
    public void pagesGrowToTheScreenLimitAndOnePageStays() {
        assertEquals(1, InitApp.itemSize);
        AppDriver d = openEditor();
        LayerManager m = editor(d).editManager;
        d.click("page_manage");
        assertEquals(View.VISIBLE, d.find("page_layout").getVisibility());
        int height = m.backgroundImage.getHeight();
        // Each added page makes the background 1400 px taller. On this screen a second add hits
        // the limit and shows a toast instead.
        d.click("add_page");
        assertEquals(2, m.pageCount);
        assertEquals(height + 1400, m.backgroundImage.getHeight());
        d.click("add_page");
        assertEquals("不能再加纸了", d.toast());
        assertEquals(2, m.pageCount);
        saveAs(d, "两页");

        // After reopening, the page count of 2 is restored. Removing a page returns the original
        // height, and the last page cannot be removed.
        d.click("edit");
        m = editor(d).editManager;
        assertEquals(2, m.pageCount);
        d.click("page_manage");
        d.click("reduce_page");
        assertEquals(1, m.pageCount);
        assertEquals(height, m.backgroundImage.getHeight());
        d.click("reduce_page");
        assertEquals("最少保留一页", d.toast());
        assertEquals(1, m.pageCount);
    }

    @Test
    public void pickerResultsBecomeStickersPapersAndPhotos() throws Exception {
        AppDriver d = openEditor();
        EditAccountsActivity a = editor(d);
        StickerLayer sticker = addSticker(d);
        assertTrue(((ImageContent) sticker.content).source.uri.toString().endsWith("other01.png"));

        d.click("bg");
        Activity bgs = d.top();
        assertTrue(bgs instanceof BgActivity);
        // The four extras name the head, second head, foot and repeat images. The new background
        // replaces the old one at index 0, so the layer count stays at 2.
        bgs.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_BG_HEAD_NAME", "z1_t.png")
                .putExtra("EXTRA_BG_HEAD2_NAME", "z1_body.png").putExtra("EXTRA_BG_FOOT_NAME", "z1_w.png")
                .putExtra("EXTRA_BG_REPEAT_NAME", "z1_body.png"));
        bgs.finish();
        d.settle();
        assertEquals("z1_t.png", a.editManager.backgroundImage.head);
        assertTrue(a.editManager.layers.get(0) instanceof ImageBackground);
        assertEquals(2, a.editManager.layers.size());

        // Opening the background picker and backing out leaves the background unchanged.
        d.click("bg");
        d.back();
        assertEquals("z1_t.png", a.editManager.backgroundImage.head);

        // a picked file that can't be read adds nothing
        d.pickPhoto("img", new File(a.getCacheDir(), "gone.png").getAbsolutePath());
        assertEquals(2, a.editManager.layers.size());
        // Writes a 200×100 red PNG to the cache folder to act as the picked photo.
        File photo = new File(a.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        d.pickPhoto("img", photo.getAbsolutePath());
        assertEquals(3, a.editManager.layers.size());
        // The expected copy is named by the file's MD5 digest, written as 32 uppercase hex digits.
        // BigInteger(1, …) reads the digest as positive, and %032X pads leading zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(photo.toPath()));
        File copied = new File(a.getExternalFilesDir("accounts_img"), String.format("%032X", new BigInteger(1, md5)));
        assertEquals(photo.length(), copied.length());
        StickerLayer added = (StickerLayer) last(a.editManager.layers);
        // The new layer reads from the copy, not from the picked file, and its width of 200
        // matches the bitmap.
        assertEquals(copied.getAbsolutePath(), ((ImageContent) added.content).source.uri.getPath());
        assertEquals(200, added.content.getWidth());
        look(d, "target/editor-results.png");
        // a photo whose file no longer decodes has no bitmap (on the main thread the file is read directly)
        ImageSource source = new ImageSource(a, android.net.Uri.fromFile(photo));
        source.requestedWidth = 200;
        source.requestedHeight = 100;
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        assertNull(source.decode(a));
    }
}
