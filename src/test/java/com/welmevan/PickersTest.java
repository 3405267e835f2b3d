/*
 * Exercises the editor's pickers: the background list, the remote sticker list, the sticker grid
 * and the photo gallery. Each is opened from the editor and checked by what reaches the
 * LayerManager or the picker's result intent. Before each test a local HTTP server from
 * AccountsTest.start serves stubs/server/files, and it is stopped afterwards, so resource lists
 * and downloads come from those files. Lists and downloads finish asynchronously, so tests wait
 * with AccountsTest.until for adapter counts, views or the top activity before they click or
 * assert. Items for VIP users are recognised by the visible R.id.vip badge.
 */
package com.welmevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncryptUtils;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmevan.data.events.PaySuccessEvent;
import com.welmevan.server.StandInServer;
import com.welmevan.ui.activity.BgActivity;
import com.welmevan.ui.activity.EditAccountsActivity;
import com.welmevan.ui.activity.StickerActivity;
import com.welmevan.ui.activity.StickerActivity2;
import com.welmevan.ui.activity.VipInfoActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.common.helper.CommonUtils;
import app.module.core.ads.AdsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Background, remote sticker, sticker grid and gallery pickers, from the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickersTest {
    /**
     * Started before each test and stopped after it. putFile replaces the bytes served for one
     * path.
     */
    StandInServer server;

    @Before
    public void up() throws Exception {
        server = AccountsTest.start();
        server.serveDir("/", new File("stubs/server/files"));
    }

    @After
    public void down() {
        server.stop();
    }

    /**
     * Grants storage before starting, and unlike EditorTest.openEditor it does not check which
     * activity ends on top.
     */
    static AppDriver openEditor() {
        HomeTest.grantStorage();
        AppDriver d = AppDriver.start();
        d.click("write");
        return d;
    }

    static EditAccountsActivity editor(AppDriver d) {
        return (EditAccountsActivity) d.top();
    }

    /**
     * Item i of the list whose id is recycler_view counts as VIP-only when its vip badge is
     * visible.
     */
    static boolean vip(AppDriver d, int i) {
        return d.find("recycler_view#" + i).findViewById(R.id.vip).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the result from the picker's shadow, so it still works after the picker has finished.
     * The result code must be RESULT_OK.
     */
    static String picked(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("extra_sticker_path");
    }

    @Test
    public void bgPickerReturnsAFreeBackgroundAtOnceAndAPaidOneAfterTheRewardAd() {
        AppDriver d = openEditor();
        EditAccountsActivity ed = editor(d);
        d.click("bg");
        BgActivity bgs = (BgActivity) d.top();
        // The list holds 4 backgrounds in 3 columns. Items 0 and 1 are free, and items 2 and 3
        // need VIP.
        AccountsTest.until(d, () -> bgs.adapter.getItemCount() == 4);
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) d.find("recycler_view")).getLayoutManager()).getSpanCount());
        assertFalse(vip(d, 0) || vip(d, 1));
        assertTrue(vip(d, 2) && vip(d, 3));

        // A free background returns to the editor at once and applies the z1 images.
        d.click("recycler_view#1");
        assertEquals(ed, d.top());
        assertEquals("z1_t.png", ed.editManager.backgroundImage.head);
        assertEquals("z1_w.png", ed.editManager.backgroundImage.foot);

        d.click("bg");
        BgActivity paid = (BgActivity) d.top();
        AccountsTest.until(d, () -> paid.adapter.getItemCount() == 4);
        List<Runnable> rewards = new ArrayList<>();
        // Captures the reward callback without running it. Tapping a VIP background therefore
        // leaves the picker open and the background unchanged until the reward is delivered.
        paid.adsManager = new AdsManager() {
            @Override
            public void showRewardAd(String key, Runnable onReward) {
                assertEquals("ad_reward_vip_resource", key);
                rewards.add(onReward);
            }
        };
        d.click("recycler_view#2");
        assertEquals(paid, d.top());
        assertEquals("z1_t.png", ed.editManager.backgroundImage.head);
        // Running the reward closes the picker and applies the bj_16 background.
        rewards.get(0).run();
        d.settle();
        assertEquals(ed, d.top());
        assertEquals("bj_16_t.png", ed.editManager.backgroundImage.head);
        assertEquals("bj_16_body.png", ed.editManager.backgroundImage.repeat);
    }

    @Test
    public void remoteStickersComeFromTheAppAndFromTheServer() throws Exception {
        AppDriver d = openEditor();
        EditAccountsActivity ed = editor(d);
        File folder = new File(ed.getExternalFilesDir("assets"), "sticker");
        d.click("sticker");
        StickerActivity2 picker = (StickerActivity2) d.top();
        AccountsTest.until(d, () -> ((RecyclerView) d.find("sticker_list")).getAdapter().getItemCount() == 4);
        // The first sticker is returned without waiting. Its path is in the external
        // assets/sticker folder.
        d.click("sticker_list#0");
        assertEquals(ed, d.top());
        assertEquals(new File(folder, "rs1.png").getAbsolutePath(), picked(picker));
        assertEquals(2, ed.editManager.layers.size());

        d.click("sticker");
        StickerActivity2 served = (StickerActivity2) d.top();
        AccountsTest.until(d, () -> ((RecyclerView) d.find("sticker_list")).getAdapter().getItemCount() == 4);
        // The third sticker has to be fetched from the server first, so the test waits for the
        // editor. The saved file must match the served bytes exactly.
        d.click("sticker_list#2");
        AccountsTest.until(d, () -> d.top() == ed);
        File got = new File(folder, "rs3.png");
        assertEquals(got.getAbsolutePath(), picked(served));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/remotedata/rd/rs3.png").toPath()), Files.readAllBytes(got.toPath()));
        assertEquals(3, ed.editManager.layers.size());
    }

    @Test
    public void aDownloadWhoseChecksumDiffersGivesNoSticker() throws Exception {
        // Serves three bytes in place of rs4.png, so the downloaded content does not match the
        // list's checksum.
        server.putFile("/remotedata/rd/rs4.png", new byte[]{1, 2, 3});
        AppDriver d = openEditor();
        d.click("sticker");
        StickerActivity2 picker = (StickerActivity2) d.top();
        AccountsTest.until(d, () -> ((RecyclerView) d.find("sticker_list")).getAdapter().getItemCount() == 4);
        d.click("sticker_list#3");
        // A null progressDialog marks the end of the download attempt. The picker stays open, sets
        // no result and leaves no file in the cache or assets folder.
        AccountsTest.until(d, () -> picker.progressDialog == null);
        assertEquals(picker, d.top());
        assertNull(shadowOf(picker).getResultIntent());
        assertFalse(new File(picker.getExternalCacheDir(), "remotedata/rd/rs4.png").exists());
        assertFalse(new File(picker.getExternalFilesDir("assets"), "sticker/rs4.png").exists());

        // Once the right bytes are served, the same tap succeeds.
        server.putFile("/remotedata/rd/rs4.png", Files.readAllBytes(new File("stubs/server/files/remotedata/rd/rs4.png").toPath()));
        d.click("sticker_list#3");
        AccountsTest.until(d, () -> d.top() instanceof EditAccountsActivity);
        assertTrue(picked(picker).endsWith("sticker/rs4.png"));
    }

    @Test
    public void stickerGridReturnsAFreeStickerAndPromptsForAVipOne() {
        AppDriver d = openEditor();
        EditAccountsActivity ed = editor(d);
        // Opens the grid directly with request code 2, then waits until item 5 is bound so its
        // badge can be read.
        d.open(Robolectric.buildActivity(StickerActivity.class), 2);
        StickerActivity grid = (StickerActivity) d.top();
        AccountsTest.until(d, () -> grid.recyclerView.findViewHolderForAdapterPosition(5) != null);
        assertEquals(4, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        // The grid has 4 columns. Items 3 and 5 are VIP-only, while items 0 and 4 are free.
        assertTrue(vip(d, 3) && vip(d, 5));
        assertFalse(vip(d, 0) || vip(d, 4));

        // A VIP item shows a prompt. Its left button cancels.
        d.click("recycler_view#3");
        assertTrue(d.texts().containsAll(List.of("此资源为付费资源，需要vip才可以使用。", "取消使用", "确定使用")));
        d.click("btn_left");
        assertNull(d.dialog());
        d.click("recycler_view#5");
        // The right button opens the VIP info screen, marked as coming from elsewhere. After a
        // PaySuccessEvent no dialog remains, and back returns to the grid, which is still open.
        d.click("btn_right");
        assertTrue(d.top() instanceof VipInfoActivity);
        assertTrue(d.top().getIntent().getBooleanExtra("EXTRA_VIP_INFO_FROM_OTHER", false));
        EventBus.getDefault().post(new PaySuccessEvent());
        d.settle();
        assertNull(d.dialog());
        d.back();
        assertEquals(grid, d.top());
        assertFalse(grid.isFinishing());

        // A free item returns the shape/circle.png path and adds one layer to the editor.
        d.click("recycler_view#0");
        assertEquals(ed, d.top());
        assertEquals(CommonUtils.getStickerFile(ed, "shape/circle.png").getAbsolutePath(), picked(grid));
        assertEquals(2, ed.editManager.layers.size());
    }

    @Test
    public void galleryHandsTheFirstPickToTheEditorAndACancelChangesNothing() throws Exception {
        HomeTest.grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver d = openEditor();
        EditAccountsActivity ed = editor(d);
        d.click("img");
        assertTrue(d.top() instanceof PictureSelectorActivity);
        // Backing out of the gallery adds nothing.
        d.back();
        assertEquals(ed, d.top());
        assertEquals(1, ed.editManager.layers.size());

        d.click("img");
        File photo = CommonUtils.getBgFile(ed, "z1_preview.png");
        LocalMedia first = new LocalMedia();
        first.setPath(photo.getAbsolutePath());
        first.setMimeType("image/png");
        LocalMedia second = new LocalMedia();
        second.setPath(CommonUtils.getBgFile(ed, "bj_16_preview.png").getAbsolutePath());
        second.setMimeType("image/png");
        // the gallery hands its picks back as PictureSelector does after a tap
        Method onResult = PictureBaseActivity.class.getDeclaredMethod("onResult", List.class);
        onResult.setAccessible(true);
        // Both picks are handed over, but only the first becomes a layer, so the count reaches 2.
        // It is kept in accounts_img under a name made from the MD5 of the file.
        onResult.invoke(d.top(), List.of(first, second));
        AccountsTest.until(d, () -> ed.editManager.layers.size() == 2);
        assertEquals(ed, d.top());
        File kept = new File(ed.getExternalFilesDir("accounts_img"), EncryptUtils.encryptMD5File2String(photo));
        assertTrue(kept.exists());
    }
}
