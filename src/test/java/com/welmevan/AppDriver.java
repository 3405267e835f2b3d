package com.welmevan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmevan.ui.activity.MainActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a person would on a phone: starts the launcher, opens each activity that is
 * started, shows dialogs on top, hands results back, and takes steps (click, type, back, shot).
 */
public class AppDriver {
    static class Entry {
        ActivityController<? extends Activity> controller;
        int requestCode;
        Entry below;
    }

    public final List<Entry> stack = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();

    public static AppDriver start() {
        AppDriver d = new AppDriver();
        d.open(Robolectric.buildActivity(MainActivity.class, new Intent()), -1);
        return d;
    }

    void open(ActivityController<? extends Activity> c, int requestCode) {
        Entry e = new Entry();
        e.controller = c;
        e.requestCode = requestCode;
        if (!stack.isEmpty()) {
            e.below = stack.get(stack.size() - 1);
            e.below.controller.pause();
        }
        stack.add(e);
        c.setup();
        if (e.below != null) e.below.controller.stop();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Idles the main looper while background work finishes, then follows started and finished activities. */
    public void settle() {
        for (int round = 0; round < 200; round++) {
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try { Thread.sleep(10); } catch (InterruptedException ignored) { }
            }
            boolean changed = false;
            Activity top = top();
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                changed = true;
                Intent intent = started.intent;
                Class<? extends Activity> cls = null;
                try {
                    if (intent.getComponent() != null) {
                        cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    }
                } catch (ClassNotFoundException ignored) { }
                if (cls == null) {
                    outside.add(intent);
                    System.out.println("(intent outside the app: " + intent + ")");
                } else {
                    open(Robolectric.buildActivity(cls, intent), started.requestCode);
                }
            } else if (top.isFinishing() && stack.size() > 1) {
                changed = true;
                Entry e = stack.remove(stack.size() - 1);
                ShadowActivity sa = shadowOf(top);
                e.controller.pause().stop().destroy();
                Entry below = stack.get(stack.size() - 1);
                if (e.requestCode >= 0) {
                    sa = shadowOf(top);
                    shadowOf(below.controller.get()).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
                }
                if (!below.controller.get().isFinishing()) below.controller.restart().resume();
            }
            if (!changed && round > 2) return;
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == top() ? d : null; // a dialog of a screen below the top one is hidden
    }

    View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View find(String idName) {
        String name = idName;
        int index = -1;
        if (idName.contains("#")) {
            name = idName.substring(0, idName.indexOf('#'));
            index = Integer.parseInt(idName.substring(idName.indexOf('#') + 1));
        }
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View v = root().findViewById(id);
        if (v == null && dialog() != null) v = top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        if (index >= 0) {
            RecyclerView rv = (RecyclerView) v;
            v = rv.findViewHolderForAdapterPosition(index).itemView;
        }
        return v;
    }

    public AppDriver click(String idName) {
        // A person taps again only after the app's fast-click window (CommonUtils.isFastClick, 500 ms).
        long wait = app.common.helper.CommonUtils.lastClickTime + 500 - System.currentTimeMillis();
        if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException ignored) { }
        find(idName).performClick();
        settle();
        return this;
    }

    public AppDriver type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
        return this;
    }

    /** Answers the system's permission request of the top screen with "allow". */
    public AppDriver allow() {
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        settle();
        return this;
    }

    /** Taps the button that opens the gallery, and picks the photo there. */
    public AppDriver pickPhoto(String button, String path) {
        Activity caller = top();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(button);
        if (!(top() instanceof PictureSelectorActivity)) throw new IllegalStateException("no gallery");
        while (top() != caller) {
            top().finish();
            settle();
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        settle();
        return this;
    }

    public AppDriver back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed(); else top().onBackPressed();
        settle();
        return this;
    }

    public String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            TextView tv = t.getView().findViewById(android.R.id.message);
            if (tv != null) return tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out);
        return out;
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public void shot(String file) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b)); // views that load what a draw asks for show it in the next frame
        settle();
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    public void print() {
        System.out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "")
                + " " + texts() + (toast() != null ? " toast: " + toast() : ""));
    }
}
