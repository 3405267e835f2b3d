/*
 * Drives the journal editor through AppDriver to check text stickers, the corner handles on
 * stickers, two-finger gestures and the layer-order panel. Each test opens the editor with
 * EditorTest.openEditor and adds layers either through the real text dialog or through a sticker
 * picker result. EditorTest.onView turns sticker-content points into view pixels, so taps and
 * drags land exactly on handle corners. Assertions read the editor's LayerManager directly: its
 * layers list (index 0 holds the background in every test here), its selected layer and each
 * sticker's content. Screens worth inspecting are drawn to PNG files under target with look.
 */
package com.welmevan;

import static com.welmevan.EditorTest.addSticker;
import static com.welmevan.AppDriver.drag;
import static com.welmevan.EditorTest.editor;
import static com.welmevan.EditorTest.look;
import static com.welmevan.EditorTest.onView;
import static com.welmevan.EditorTest.openEditor;
import static com.welmevan.EditorTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.welmevan.ui.activity.EditAccountsActivity;

import java.util.Arrays;
import java.util.List;

import app.photo.editor.layers.BaseLayer;
import app.photo.editor.layers.LayerManager;
import app.ui.dialog.AddTextDialog;
import app.ui.fragment.ColorFragment;
import image.content.ImageContent;
import kit.editor.content.text.TextLayerData;
import sticker.StickerLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Text stickers and layers: handles, drag, order panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorLayersTest {

    /**
     * Finds the add-text dialog by its fragment tag on the top activity. The top activity must be
     * a FragmentActivity, or the cast fails. If the dialog is not showing, the lookup gives null
     * and the caller's next call on it throws.
     */
    static AddTextDialog textDialog(AppDriver d) {
        return (AddTextDialog) ((androidx.fragment.app.FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("addTextDialog");
    }

    /** Taps swatch i of the colour page of the given type (1 text, 0 background). */
    static void swatch(AppDriver d, int type, int i) {
        // The colour pages are child fragments of the dialog, and every page whose
        // EXTRA_EDIT_COLOR_TYPE matches is clicked, so two pages of one type would both get the
        // tap. Child i of the page's root view is taken as swatch i. requireArguments throws for a
        // child fragment that has no arguments.
        for (Fragment f : textDialog(d).getChildFragmentManager().getFragments()) {
            if (f.requireArguments().getInt("EXTRA_EDIT_COLOR_TYPE") == type) {
                ((ViewGroup) f.getView()).getChildAt(i).performClick();
            }
        }
        // Lets the work posted by the swatch clicks run before the caller reads colours from the
        // layer.
        d.settle();
    }

    @Test
    public void textDialogAddsATextStickerAndItsHandleEditsIt() throws Exception {
        AppDriver d = openEditor();
        EditAccountsActivity a = editor(d);
        LayerManager m = a.editManager;
        // Confirming the dialog with nothing typed closes it and adds no layer, so only the
        // background remains.
        d.click("text");
        d.click("btn_right");
        assertNull(d.dialog());
        assertEquals(1, m.layers.size());

        d.click("text");
        d.type("edit_text", "今天去公园");
        d.click("text_color");
        assertEquals(View.VISIBLE, d.find("fragment_vp").getVisibility());
        // Index 4 on the text-colour page and index 6 on the background page must match
        // ColorFragment.COLORS[4] and COLORS[6], which the assertions below check.
        swatch(d, 1, 4);
        d.click("bg_color");
        swatch(d, 0, 6);
        d.click("btn_right");
        assertNull(d.dialog());
        // The new text sticker sits at index 1, directly above the background.
        StickerLayer s = (StickerLayer) m.layers.get(1);
        TextLayerData t = (TextLayerData) s.content;
        assertEquals("今天去公园", t.content.text);
        assertEquals(ColorFragment.COLORS[4], t.content.textColor);
        assertEquals(ColorFragment.COLORS[6], t.content.backgroundColor);
        assertTrue(s.selected);
        // The x values of the top-left and top-right content corners add up to 720 (within 1 px).
        // Their midpoint is therefore 360, half of the 720 px that a 360dp-wide xhdpi screen
        // gives, so the sticker is centred horizontally.
        assertEquals(720, onView(m, a.editView, s, 0, 0)[0] + onView(m, a.editView, s, t.getWidth(), 0)[0], 1);
        look(d, "target/layers-text.png");

        // Content point (0, height) is the bottom-left corner of the selected sticker. Tapping it
        // reopens the text editor, prefilled with the current text.
        float[] corner = onView(m, a.editView, s, 0, t.getHeight());
        tap(a.editView, corner[0], corner[1]);
        d.settle();
        assertEquals("今天去公园", ((EditText) d.find("edit_text")).getText().toString());
        d.type("edit_text", "明天");
        // Saving replaces only the text: the colour chosen earlier stays, and no layer is added.
        d.click("save");
        assertEquals("明天", ((TextLayerData) s.content).content.text);
        assertEquals(ColorFragment.COLORS[4], ((TextLayerData) s.content).content.textColor);
        assertEquals(2, m.layers.size());
    }

    @Test
    public void twoFingersTurnAndPinchTheTouchedSticker() throws Exception {
        AppDriver d = openEditor();
        EditAccountsActivity a = editor(d);
        LayerManager m = a.editManager;
        StickerLayer s = addSticker(d);
        // (48, 48) and (96, 48) are the centre and the middle of the right edge of the sticker's
        // 96-wide content, as the corner points in the handle test imply.
        float[] c = onView(m, a.editView, s, 48, 48), r = onView(m, a.editView, s, 96, 48);
        // The gesture starts 120 px to the right of the sticker's centre, at the same height.
        AppDriver.twist(a.editView, c[0] + 120, c[1], 180, 90, 1.5f);
        float[] c2 = onView(m, a.editView, s, 48, 48), r2 = onView(m, a.editView, s, 96, 48);
        // turned a quarter clockwise (its right edge now below its centre) and grown
        assertEquals(c2[0], r2[0], 1);
        // A shared x means the right-edge midpoint now lies straight below the centre. Its
        // distance below must exceed 1.2 times the original half-width, which shows the sticker
        // was scaled up by more than 20%.
        assertTrue(r2[1] - c2[1] > (r[0] - c[0]) * 1.2f);
    }

    @Test
    public void stickerHandlesSelectMoveScaleRotateFlipCopyAndDelete() throws Exception {
        AppDriver d = openEditor();
        EditAccountsActivity a = editor(d);
        View v = a.editView;
        LayerManager m = a.editManager;
        StickerLayer s = addSticker(d);
        // Tapping (600, 900), away from the sticker, clears the selection.
        tap(v, 600, 900);
        assertNull(m.getSelectedLayer());
        // Dragging an unselected sticker does not move it: its centre stays at y = 180, where
        // addSticker placed it.
        drag(v, 360, 180, 360, 400);
        assertEquals(180, onView(m, v, s, 48, 48)[1], 1);
        tap(v, 360, 180);
        assertSame(s, m.getSelectedLayer());
        // Once the sticker is selected, dragging from its centre to (380, 400) moves the centre
        // there.
        drag(v, 360, 180, 380, 400);
        float[] c = onView(m, v, s, 48, 48);
        assertEquals(380, c[0], 1);
        assertEquals(400, c[1], 1);

        // Dragging the bottom-right handle to 216 px straight below the centre both turns and
        // scales the sticker. The corner lands at that point and the opposite top-left corner
        // lands 216 px above the centre, so the diagonal now stands vertical, a 45-degree turn.
        float[] br = onView(m, v, s, 96, 96);
        drag(v, br[0], br[1], c[0], c[1] + 216);
        float[] now = onView(m, v, s, 96, 96);
        assertEquals(c[0], now[0], 1);
        assertEquals(c[1] + 216, now[1], 1);
        float[] tl = onView(m, v, s, 0, 0);
        assertEquals(c[0], tl[0], 1);
        assertEquals(c[1] - 216, tl[1], 1);
        look(d, "target/layers-turned.png");

        // The bottom-left handle flips the content, and the top-right handle copies the layer.
        float[] bl = onView(m, v, s, 0, 96);
        tap(v, bl[0], bl[1]);
        assertTrue(((ImageContent) s.content).flipped);
        float[] tr = onView(m, v, s, 96, 0);
        tap(v, tr[0], tr[1]);
        // The copy is inserted at index 2, just after the original. It becomes the selected layer
        // and keeps the flipped state.
        StickerLayer copy = (StickerLayer) m.layers.get(2);
        assertNotSame(s, copy);
        assertSame(copy, m.getSelectedLayer());
        assertTrue(((ImageContent) copy.content).flipped);
        // The top-left handle of the selected copy deletes it, leaving only the background and the
        // original.
        tl = onView(m, v, copy, 0, 0);
        tap(v, tl[0], tl[1]);
        assertEquals(Arrays.asList(m.layers.get(0), s), m.layers);
    }

    @Test
    public void layerPanelNeedsASelectionAndReordersIt() {
        AppDriver d = openEditor();
        EditAccountsActivity a = editor(d);
        LayerManager m = a.editManager;
        StickerLayer s1 = addSticker(d);
        StickerLayer s2 = addSticker(d);
        StickerLayer s3 = addSticker(d);
        BaseLayer bg = m.layers.get(0);
        // With nothing selected, the layer button shows a toast and the panel stays hidden.
        tap(a.editView, 600, 900);
        d.click("layer");
        assertEquals("请先选中一个图层", d.toast());
        assertEquals(View.GONE, d.find("layer_layout").getVisibility());

        // All three stickers land at the same spot, so the tap selects the topmost one, s3.
        tap(a.editView, 360, 180);
        assertSame(s3, m.getSelectedLayer());
        d.click("layer");
        assertEquals(View.VISIBLE, d.find("layer_layout").getVisibility());
        // "Bottom" moves the layer to index 1, never below the background. "Down" at index 1 does
        // nothing. "Up" swaps the layer with the next one, and "top" moves it to the end. "Up" at
        // the end does nothing, and "down" swaps it with the previous layer.
        d.click("layer_bottom");
        assertEquals(Arrays.asList(bg, s3, s1, s2), m.layers);
        d.click("layer_down");
        assertEquals(Arrays.asList(bg, s3, s1, s2), m.layers);
        d.click("layer_up");
        assertEquals(Arrays.asList(bg, s1, s3, s2), m.layers);
        d.click("layer_top");
        assertEquals(Arrays.asList(bg, s1, s2, s3), m.layers);
        d.click("layer_up");
        assertEquals(Arrays.asList(bg, s1, s2, s3), m.layers);
        d.click("layer_down");
        assertEquals(Arrays.asList(bg, s1, s3, s2), m.layers);

        // After the selection is cleared, the order buttons show the same toast and leave the list
        // unchanged. Pressing the layer button then leaves the panel hidden.
        tap(a.editView, 600, 900);
        d.click("layer_top");
        assertEquals("请先选中一个图层", d.toast());
        assertEquals(Arrays.asList(bg, s1, s3, s2), m.layers);
        d.click("layer");
        assertEquals(View.GONE, d.find("layer_layout").getVisibility());
    }
}
