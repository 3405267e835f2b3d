/*
 * Simulates a user session under Robolectric. start() installs a fake media provider and launches
 * MainActivity. Each step (click, type, allow, pickPhoto, back, idle) acts on the top screen or
 * its showing dialog, then calls settle(). settle() idles the main looper, turns recorded activity
 * starts into new controllers pushed on stack, and turns finishing top activities into pops that
 * hand their result to the screen below. stack is the shared state: top(), dialog() and every
 * reader (texts, toast, shot, print) work on its last entry.
 */
package com.welmevan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmevan.ui.activity.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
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
    /** The phone's album: Robolectric's own media provider refuses utilcodex's MIME "image/*". */
    public static class Album extends ContentProvider {
        /**
         * Files in insert order. Content id N maps to files.get(N - 1), so ids start at 1.
         */
        public final List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues v) {
            // Only records the target path, under the app's external DCIM folder, using the row's
            // DISPLAY_NAME. Nothing is written here; the caller writes the bytes through openFile.
            files.add(new File(getContext().getExternalFilesDir("DCIM"), v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The id is the new list size, so the first insert gives .../1 and the second .../2.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file behind id N (index N - 1) with the mode string the caller passed, for
            // example "w" when the app writes the image.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A last segment that is not all digits means a whole-collection query. It gets an
            // empty cursor with the requested columns, or a single _data column when none were
            // requested.
            if (!uri.getLastPathSegment().matches("[0-9]+")) return new MatrixCursor(p != null ? p : new String[]{"_data"}); // the gallery's list
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            // One row holding the absolute path of the file for that id.
            c.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getAbsolutePath()});
            return c;
        }

        /**
         * update claims one changed row and stores nothing. delete claims none.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Every uri is reported as JPEG, whatever the file holds.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }

        /** File i's pixel size, as "WxH". */
        public String size(int i) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the image header, so the width and height are filled without loading
            // pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(files.get(i).getAbsolutePath(), o);
            return o.outWidth + "x" + o.outHeight;
        }
    }

    /**
     * One screen on the driver's stack. It holds its controller, the request code it was started
     * with (-1 when no result goes back) and the entry it covers.
     */
    static class Entry {
        ActivityController<? extends Activity> controller;
        int requestCode;
        Entry below;
    }

    /** The moves that a drag or twist is made of. */
    static final int STEPS = 10;

    /**
     * Bottom first. The last entry is the screen on top.
     */
    public final List<Entry> stack = new ArrayList<>();
    /**
     * Started intents with no component, or whose class does not load, are kept here for tests to
     * inspect rather than opened.
     */
    public final List<Intent> outside = new ArrayList<>();
    public Album album;
    /**
     * How many album files print() has already listed, so each file is printed once.
     */
    int albumPrinted;

    /**
     * Registers Album under MediaStore's authority so the app's media inserts land in it, then
     * opens MainActivity with no request code.
     */
    public static AppDriver start() {
        AppDriver d = new AppDriver();
        d.album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        d.open(Robolectric.buildActivity(MainActivity.class, new Intent()), -1);
        return d;
    }

    void open(ActivityController<? extends Activity> c, int requestCode) {
        Entry e = new Entry();
        e.controller = c;
        e.requestCode = requestCode;
        // The covered screen is paused before the new one is created and stopped only after the
        // new one has resumed, the order Android uses when one activity starts another.
        if (!stack.isEmpty()) {
            e.below = stack.get(stack.size() - 1);
            e.below.controller.pause();
        }
        stack.add(e);
        // Runs create, start, postCreate, resume and visible on the new activity.
        c.setup();
        if (e.below != null) e.below.controller.stop();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Idles the main looper while background work finishes, then follows started and finished activities. */
    public void settle() {
        // Up to 200 rounds. Each round idles the looper ten times with 10 ms sleeps between, so
        // background threads get at least 100 ms to post back.
        for (int round = 0; round < 200; round++) {
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try { Thread.sleep(10); } catch (InterruptedException ignored) { }
            }
            boolean changed = false;
            Activity top = top();
            // Takes the next recorded start of the top activity. A start that asked for no result
            // carries request code -1.
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                changed = true;
                Intent intent = started.intent;
                Class<? extends Activity> cls = null;
                try {
                    if (intent.getComponent() != null) {
                        // Only an explicit component whose class loads is opened inside the
                        // driver.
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
                // The finished screen is taken to destroyed first, and the screen below is
                // restarted last. So onActivityResult runs before the caller's onResume.
                e.controller.pause().stop().destroy();
                Entry below = stack.get(stack.size() - 1);
                // Only entries opened with a request code of 0 or more deliver a result. The code
                // and data come from the finished activity's shadow.
                if (e.requestCode >= 0) {
                    sa = shadowOf(top);
                    shadowOf(below.controller.get()).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
                }
                // A screen below that is also finishing stays stopped; the next round pops it as
                // well.
                if (!below.controller.get().isFinishing()) below.controller.restart().resume();
            }
            // Returns on the first quiet round from round 3 on. Work posted during the first
            // rounds is still followed, and after 200 rounds it returns regardless.
            if (!changed && round > 2) return;
        }
    }

    /** The newest dialog of the top screen that is still showing; a dialog of a screen below the top one is hidden. */
    public Dialog dialog() {
        // Shown in order of showing, so the loop checks the newest first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // A dialog whose context unwraps to no activity counts for whatever screen is on top.
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) return d;
        }
        return null;
    }

    /**
     * Where views are searched and read: the top dialog's window if one shows, else the top
     * activity's window.
     */
    View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * Takes an id resource name, optionally with "#n" for the item at adapter position n of that
     * RecyclerView. For example, "recycler_view#2" is the row at position 2.
     */
    public View find(String idName) {
        String name = idName;
        int index = -1;
        if (idName.contains("#")) {
            name = idName.substring(0, idName.indexOf('#'));
            index = Integer.parseInt(idName.substring(idName.indexOf('#') + 1));
        }
        // The name is resolved in the app's package. An unknown name gives 0, and the lookup then
        // ends in the exception below.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View v = root().findViewById(id);
        // With a dialog open, an id not in the dialog is still looked up on the activity
        // underneath.
        if (v == null && dialog() != null) v = top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        if (index >= 0) {
            RecyclerView rv = (RecyclerView) v;
            // The position must currently have a bound view holder, that is, be laid out on
            // screen.
            v = rv.findViewHolderForAdapterPosition(index).itemView;
        }
        return v;
    }

    public AppDriver click(String idName) {
        // A person taps again only after the app's fast-click window (CommonUtils.isFastClick, 500 ms).
        long wait = app.common.helper.CommonUtils.lastClickTime + 500 - System.currentTimeMillis();
        // Sleeps only the rest of the window. A click 200 ms after the last one waits 300 ms.
        if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException ignored) { }
        find(idName).performClick();
        // Each action settles, so activities it starts or finishes are already on or off the stack
        // when the call returns.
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
        // Answers the top activity's most recent requestPermissions call. Every permission in it
        // is granted to the application.
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so each
        // permission is reported as allowed.
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        settle();
        return this;
    }

    /** Taps the button that opens the gallery, and picks the photo there. */
    public AppDriver pickPhoto(String button, String path) {
        Activity caller = top();
        // Granted up front so the click reaches the gallery without a permission prompt in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(button);
        // The click must have landed on the gallery screen; the check fails otherwise.
        if (!(top() instanceof PictureSelectorActivity)) throw new IllegalStateException("no gallery");
        // Finishes one screen per round so settle pops it and restarts the next one down, until
        // the caller is back on top.
        while (top() != caller) {
            top().finish();
            settle();
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // Delivers the chosen photo through the selector's static result listener, which the app
        // set when it opened the gallery.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        settle();
        return this;
    }

    /** Lets ms of app time pass, a second at a time, with the work that each second starts. */
    public AppDriver idle(long ms) {
        // Runs in slices of at most one second. idle(2500) runs 1000, 1000 and 500 ms, settling
        // after each.
        for (long left = ms; left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 1000)));
            settle();
        }
        return this;
    }

    /** Sends one touch event to v; xy holds each finger's x and y in v's pixels. */
    static void touch(View v, long down, int action, float... xy) {
        // One finger per x,y pair. An odd trailing value is ignored.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so finger 0 is the first pair.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event of a gesture shares the down time, and the event time is now. metaState,
        // buttonState, deviceId, edgeFlags and flags are 0; precision is 1.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, props.length, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Sent straight to the view rather than through its window, so coordinates are in the
        // view's own pixels.
        v.dispatchTouchEvent(e);
        e.recycle();
        // Runs what the view posted before the next event arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger on v, in its pixels, moved in small steps from (x1, y1) to (x2, y2); equal ends make a tap. */
    public static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x1, y1);
        // Linear steps. A drag from (0, 0) to (100, 0) moves through x = 10, 20, ..., 100.
        for (int i = 1; i <= STEPS; i++) touch(v, t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / STEPS, y1 + (y2 - y1) * i / STEPS);
        touch(v, t, MotionEvent.ACTION_UP, x2, y2);
    }

    /** Two fingers r apart on each side of (cx, cy) on v, turned deg degrees (clockwise on the screen) and spread by scale, in small steps. */
    public static void twist(View v, float cx, float cy, float r, float deg, float scale) {
        long t = SystemClock.uptimeMillis();
        // At angle 0 the fingers sit at (cx - r, cy) and (cx + r, cy).
        float[] xy = fingers(cx, cy, r, 0);
        touch(v, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // The second finger goes down with pointer index 1 packed into the action, and both
        // positions are sent.
        touch(v, t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, xy);
        for (int i = 1; i <= STEPS; i++) {
            // At step i the radius moves linearly toward r * scale and the angle toward deg. With
            // scale 2, step 5 of 10 gives 1.5 r and half the turn.
            xy = fingers(cx, cy, r * (1 + (scale - 1) * i / STEPS), deg * i / STEPS);
            touch(v, t, MotionEvent.ACTION_MOVE, xy);
        }
        // Finger 1 lifts first, then the primary finger at its last position.
        touch(v, t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, xy);
        touch(v, t, MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    /**
     * Two points opposite each other on a circle of radius r. Since y grows downward, positive deg
     * turns clockwise on screen. With r = 10 and deg = 90, the points are (cx, cy - 10) and (cx,
     * cy + 10).
     */
    static float[] fingers(float cx, float cy, float r, float deg) {
        float dx = (float) (r * Math.cos(Math.toRadians(deg))), dy = (float) (r * Math.sin(Math.toRadians(deg)));
        return new float[]{cx - dx, cy - dy, cx + dx, cy + dy};
    }

    public AppDriver back() {
        Dialog d = dialog();
        // Back goes to the top dialog when one shows, otherwise to the top activity.
        if (d != null) d.onBackPressed(); else top().onBackPressed();
        settle();
        return this;
    }

    public String toast() {
        // Latest toast of the test. A toast with a custom view is read from its android message
        // TextView; otherwise ShadowToast's recorded text is used.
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
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // A WebView is reported by the last URL it loaded, since its page text is not a view.
        if (v instanceof WebView) out.add("(web: " + shadowOf((WebView) v).getLastLoadedUrl() + ")");
        // Depth-first, parent before children, skipping empty texts.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public void shot(String file) throws Exception {
        View v = root();
        // At least 1x1, because createBitmap rejects a zero size before layout.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b)); // views that load what a draw asks for show it in the next frame
        settle();
        // Second draw after settling picks up content that the first draw started loading.
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    public void print() {
        // Lists album files added since the previous print, with their pixel sizes.
        for (; albumPrinted < album.files.size(); albumPrinted++) {
            System.out.println("(album: " + album.files.get(albumPrinted) + " " + album.size(albumPrinted) + ")");
        }
        // One summary line: the top screen's class, whether a dialog shows, the visible texts and
        // the latest toast.
        System.out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " + dialog" : "")
                + " " + texts() + (toast() != null ? " toast: " + toast() : ""));
    }
}
