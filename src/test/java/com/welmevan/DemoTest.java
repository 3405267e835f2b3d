/*
 * Exercises DemoActivity, DemoActivity2 and IndexActivity, which the tests open directly through
 * AppDriver or Robolectric. Native graphics and a fixed 360x640 dp xhdpi screen make views draw
 * for real and keep touch coordinates at stable pixel positions. The tests press the demo's
 * buttons, drag and tap on its edit view, and inspect its LayerManager: the layers list with the
 * background at index 0 and new layers at the end, the page count and the background image.
 * EditorTest's look, last, tap and event recorder are reused.
 */
package com.welmevan;

import static com.welmevan.AppDriver.drag;
import static com.welmevan.EditorTest.last;
import static com.welmevan.EditorTest.look;
import static com.welmevan.EditorTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.DemoActivity;
import com.welmevan.ui.activity.DemoActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.photo.editor.layers.LayerManager;
import background.ColorBackground;
import background.ImageBackground;
import handwriting.HandwritingLayer;
import image.content.ImageContent;
import kit.editor.content.text.TextLayerData;
import sticker.StickerLayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The demo editor, DemoActivity2 and IndexActivity. Nothing in the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoTest {

    /**
     * Pushed above home with no request code, so finishing it would return no result.
     */
    static AppDriver openDemo() {
        AppDriver d = AppDriver.start();
        d.open(Robolectric.buildActivity(DemoActivity.class, new Intent()), -1);
        d.settle();
        return d;
    }

    static DemoActivity demo(AppDriver d) {
        return (DemoActivity) d.top();
    }

    @Test
    public void demoEditorRunsEachButton() throws Exception {
        EditorTest.Events events = new EditorTest.Events();
        EventBus.getDefault().register(events);
        AppDriver d = openDemo();
        DemoActivity a = demo(d);
        LayerManager m = a.canvas;
        // The demo starts with an image background at layer 0 and an image sticker at layer 1.
        assertEquals("z1_t.png", m.backgroundImage.head);
        assertTrue(m.layers.get(0) instanceof ImageBackground);
        assertTrue(((ImageContent) ((StickerLayer) m.layers.get(1)).content).source.uri.toString().endsWith("other01.png"));
        look(d, "target/demo-start.png");

        d.click("add_page");
        assertEquals(2, m.pageCount);
        // Adding and removing a page works, but removing the last remaining page only shows a
        // toast.
        d.click("reduce_page");
        assertEquals(1, m.pageCount);
        d.click("reduce_page");
        assertEquals("最少保留一页", d.toast());

        d.click("add_text");
        d.type("edit_text", "演示");
        d.click("btn_right");
        assertEquals("演示", ((TextLayerData) ((StickerLayer) last(m.layers)).content).content.text);

        // A 100x100 green PNG in the cache folder serves as the photo picked in the gallery.
        File photo = new File(a.getCacheDir(), "p.png");
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        d.pickPhoto("add_image", photo.getAbsolutePath());
        // Background, sticker, text and photo give four layers.
        assertEquals(4, m.layers.size());
        // The picked photo is copied into the app's accounts_img folder, not used from where it
        // was picked.
        assertEquals(a.getExternalFilesDir("accounts_img"),
                new File(((ImageContent) ((StickerLayer) last(m.layers)).content).source.uri.getPath()).getParentFile());

        d.click("bg_change");
        // bg_change puts an orange-tinted solid color at layer 0 and drops the background image.
        // img_change brings an image background back.
        assertEquals(0xFFFF9900, ((ColorBackground) m.layers.get(0)).color);
        assertNull(m.backgroundImage);
        d.click("img_change");
        assertTrue(m.layers.get(0) instanceof ImageBackground);
        assertEquals("z1_body.png", m.backgroundImage.repeat);

        // Starting handwriting adds a red-brush layer on top, and one drag across the edit view
        // records one stroke.
        d.click("start_handwriting");
        HandwritingLayer h = (HandwritingLayer) last(m.layers);
        assertSame(h, a.handwritingLayer);
        assertEquals(Color.RED, h.brushColor);
        drag(a.editView, 100, 600, 600, 700);
        assertEquals(1, h.strokes.size());

        // saved where the phone's language writes a decimal comma
        java.util.Locale was = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        d.click("save");
        // The default locale is restored right after the save, before anything is read back.
        java.util.Locale.setDefault(was);
        // The save stores a journal under the default title and posts one event.
        AccountsTable saved = AccountsTable.queryAccountsLast();
        assertEquals("无题", saved.title);
        assertEquals(1, events.got.size());
        int count = m.layers.size();
        // Changes made after saving (an extra page and a color background) are undone by read. It
        // restores the layer count, one page, the image background, and the stroke points with x
        // equal within 1e-5.
        d.click("add_page");
        d.click("bg_change");
        d.click("read");
        assertEquals(count, m.layers.size());
        assertEquals(1, m.pageCount);
        assertTrue(m.layers.get(0) instanceof ImageBackground);
        HandwritingLayer back = (HandwritingLayer) last(m.layers);
        assertEquals(h.strokes.get(0).points.size(), back.strokes.get(0).points.size());
        assertEquals(h.strokes.get(0).points.get(2).x, back.strokes.get(0).points.get(2).x, 1e-5);
        look(d, "target/demo-read.png");
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void demoPagesStopPastTwenty() {
        AppDriver d = openDemo();
        LayerManager m = demo(d).canvas;
        View add = d.find("add_page");
        // Clicks directly, without click()'s wait, then settles once. Twenty adds starting from
        // one page give 21 pages.
        for (int i = 0; i < 20; i++) add.performClick();
        d.settle();
        assertEquals(21, m.pageCount);
        // A further add is refused with a toast and the count stays 21.
        d.click("add_page");
        assertEquals("最多加20页", d.toast());
        assertEquals(21, m.pageCount);
        // Background height is 200 + 1400 per page + 200, so 21 pages give 29800.
        assertEquals((int) (200 + 1400 * 21 + 200), m.backgroundImage.getHeight());
    }

    @Test
    public void handwritingStrokesUndoRedoAndStopDrawing() {
        AppDriver d = openDemo();
        DemoActivity a = demo(d);
        View v = a.editView;
        // Undo with nothing drawn yet must not fail.
        d.click("undo");
        d.click("start_handwriting");
        HandwritingLayer h = a.handwritingLayer;
        drag(v, 100, 500, 300, 500);
        drag(v, 100, 600, 300, 600);
        assertEquals(2, h.strokes.size());
        // Three undos on two strokes leave none; the extra undo is ignored.
        d.click("undo");
        d.click("undo");
        d.click("undo");
        assertEquals(0, h.strokes.size());
        d.click("redo");
        assertEquals(1, h.strokes.size());
        // Points are stored as fractions of the view width, so y times width gives back the 500
        // px, within 1 px.
        assertEquals(500, h.strokes.get(0).points.get(0).y * v.getWidth(), 1);
        // A new stroke drops the remaining redo: redo then adds nothing, and the second stroke is
        // the 700 px one.
        drag(v, 100, 700, 300, 700);
        d.click("redo");
        assertEquals(2, h.strokes.size());
        assertEquals(700, h.strokes.get(1).points.get(0).y * v.getWidth(), 1);

        // Once drawing stops, a tap selects the sticker under it and a drag adds no stroke.
        d.click("stop_handwriting");
        StickerLayer sticker = (StickerLayer) a.canvas.layers.get(1);
        tap(v, 360, 180);
        assertSame(sticker, a.canvas.getSelectedLayer());
        drag(v, 100, 800, 300, 800);
        assertEquals(2, h.strokes.size());
    }

    @Test
    public void demo2ShowsItsLayoutAndIndexOpensEmpty() {
        // Built straight through Robolectric, outside the driver's stack.
        DemoActivity2 two = Robolectric.buildActivity(DemoActivity2.class).setup().get();
        java.util.List<String> texts = new java.util.ArrayList<>();
        AppDriver.collect(two.findViewById(android.R.id.content), texts);
        assertEquals(Collections.singletonList("示例页面"), texts);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // IndexActivity sets no content view and stays open.
        assertEquals(0, ((ViewGroup) index.findViewById(android.R.id.content)).getChildCount());
        assertFalse(index.isFinishing());
    }
}
