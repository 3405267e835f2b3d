/*
 * Static helpers shared across screens: unit conversion, a click guard, keyboard hiding,
 * full-screen flags, copying bundled asset files into app-specific external storage on first use,
 * and opening the image picker or the accounts editor behind a runtime permission check. Each
 * permission wrapper opens its target at once when already granted. Otherwise it requests the
 * permission and routes a grant to the same opener, and a denial to a dialog that sends the user
 * to the app's system settings page. getMd5ImageFile turns a picked image, given as a path or Uri
 * string, into a copy named by its MD5. The click guard keeps its state in one static field shared
 * by every caller.
 */
package app.common.helper;

import com.blankj.utilcode.util.ResourceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.base.ui.DefaultActivity;
import app.common.helper.engine.PictureImageEngine;

import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.EditAccountsActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 通用操作
 */
public class CommonUtils {

    /**
     * Log tag used by getMd5ImageFile.
     */
    public static final String TAG = "e";

    // The app's own data directory.
    public static final String appDir = Utils.getApp().getFilesDir().getParent();

    /**
     * Converts density-independent pixels to physical pixels, adding 0.5 before the int cast so
     * positive results round to nearest: with density 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5px.
     */
    public static int dpToPx(Context context, float dp) {
       return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Time of the last click that isFastClick accepted, shared by every caller in the process; a
     * rejected click leaves it unchanged.
     */
    public static long lastClickTime;

    /**
     * Returns true when a click comes within 500 ms of the last accepted one. Example: after a
     * click accepted at 1000 ms, a tap at 1300 returns true without moving the mark, and a tap at
     * 1600 is 600 ms later, so it returns false and becomes the new mark. Math.abs makes a clock
     * that stepped back by under 500 ms also count as fast.
     */
    public static boolean isFastClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < 500) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }

    /**
     * Uses the application context's input method service and returns silently when that service
     * is unavailable.
     */
    public static void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) InitApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null){
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * hideSoftInputFromWindow needs a view with a window token, so when nothing in the window has
     * focus a zero-size EditText is added to the decor view and focused. It carries the tag
     * keyboardTagView so later calls reuse it instead of adding another.
     */
    public static void hideKeyboardFromWindow(Window window) {
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView().findViewWithTag("keyboardTagView");
            if (view == null) {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");
                ((ViewGroup)window.getDecorView()).addView(view, 0, 0);
            }
            view.requestFocus();
        }
        hideKeyboard(view);
    }

    /**
     * Does nothing when the activity is null, finishing or has no window; otherwise sets
     * FLAG_FULLSCREEN, which hides the status bar.
     */
    public static void setFullScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * When the file is absent, ResourceUtils.copyFileFromAssets is called with "sticker/<fileName>" and the target path. An
     * existing file is returned untouched, so a changed source is never picked up.
     */
    public static File getStickerFile(Context ctx, String fileName) {
        File assetsDir = ctx.getExternalFilesDir("assets");
        File stickerDir = new File(assetsDir, "sticker");
        // The mkdirs result is ignored; the call only makes sure the target directory exists
        // before copying.
        stickerDir.mkdirs();
        File moduleDir = stickerDir;
        File module = new File(moduleDir, fileName);
        if (!module.exists()) {
            ResourceUtils.copyFileFromAssets(String.format("%s/%s", "sticker", fileName), module.getAbsolutePath());
        }
        return module;
    }

    /**
     * Same pattern as getStickerFile for the cover subfolder: assets cover/<fileName> is copied to
     * the external assets/cover directory on first request, and the existing copy is returned
     * afterwards.
     */
    public static File getCoverFile(Context ctx, String fileName) {
        File assetsDir = ctx.getExternalFilesDir("assets");
        File stickerDir = new File(assetsDir, "cover");
        stickerDir.mkdirs();
        File moduleDir = stickerDir;
        File module = new File(moduleDir, fileName);
        if (!module.exists()) {
            ResourceUtils.copyFileFromAssets(String.format("%s/%s", "cover", fileName), module.getAbsolutePath());
        }
        return module;
    }

    /**
     * Same pattern for backgrounds: assets bg/<fileName> is copied once into external assets/bg.
     */
    public static File getBgFile(Context ctx, String fileName) {
        File assetsDir = ctx.getExternalFilesDir("assets");
        File stickerDir = new File(assetsDir, "bg");
        stickerDir.mkdirs();
        File moduleDir = stickerDir;
        File module = new File(moduleDir, fileName);
        if (!module.exists()) {
            ResourceUtils.copyFileFromAssets(String.format("%s/%s", "bg", fileName), module.getAbsolutePath());
        }
        return module;
    }

    /**
     * When PermissionUtils.isGranted accepts the list, the gallery opens at once. Otherwise the helper's onGranted opens
     * it, and onDenied() shows a dialog leading to the app settings page.
     */
    public static void openGalleryWithPermission(DefaultActivity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Permission groups in PermissionUtils' string form; both must be granted for the shortcut
        // path.
        String[] permissions = new String[]{"CAMERA", "STORAGE"};
        if (PermissionUtils.isGranted(permissions)) {
            openGallery(activity, listener);
            return;
        }
        // The callback is attached before request() so the outcome of the system prompt reaches
        // it; after a request, the gallery opens only from onGranted.
        PermissionUtils helper = PermissionUtils.permission(permissions);
        helper.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                openGallery(activity, listener);
            }

            @Override
            public void onDenied() {
                // Shown after a denial; the positive button opens this app's details page in
                // system settings, and the negative one only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("应用缺少必要的权限！");
                builder.setMessage("去权限设置页面，打开所需要的权限。");
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName()); // 根据包名打开对应的设置界面
                        intent.setData(uri);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        helper.request();
    }

    public static void openAccountsWithPermission(DefaultActivity activity) {
        // Only storage access is needed to edit accounts; the rest mirrors
        // openGalleryWithPermission, including the settings dialog on denial.
        String[] permissions = new String[]{"STORAGE"};
        if (PermissionUtils.isGranted(permissions)) {
            openAccountsEditor(activity, activity);
            return;
        }
        PermissionUtils helper = PermissionUtils.permission(permissions);
        helper.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                openAccountsEditor(activity, activity);
            }

            @Override
            public void onDenied() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("应用缺少必要的权限！");
                builder.setMessage("去权限设置页面，打开所需要的权限。");
                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName()); // 根据包名打开对应的设置界面
                        intent.setData(uri);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        helper.request();
    }

    /**
     * Starts EditAccountsActivity in mode 0 with a freshly preInit-ed AccountsTable serialized to
     * JSON by the shared Gson, then applies a right-to-left slide. overridePendingTransition has
     * to follow startActivity to affect that transition. ctx only builds the Intent; activity
     * launches it.
     */
    public static void openAccountsEditor(DefaultActivity activity, Context ctx) {
        AccountsTable accounts = new AccountsTable();
        accounts.preInit();
        Intent editIntent = new Intent(ctx, EditAccountsActivity.class);
        editIntent.putExtra("extra_mode", 0);
        editIntent.putExtra("extra_accounts_data", app.common.storage.StorageHub.getGson().toJson(accounts));
        activity.startActivity(editIntent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Input starting with "/" is a file path; anything else is parsed as a Uri and passed to UriUtils.uri2File.
     * The content is stored under accounts_img named by its MD5 hex, so identical images share one
     * file and an existing one is not copied again.
     */
    public static File getMd5ImageFile(Context ctx, String imageFile) {
        File img = null;
        if (imageFile.startsWith("/")) {
            img = new File(imageFile);
        } else {
            img = UriUtils.uri2File(Uri.parse(imageFile));
        }
        LogUtils.log(LogUtils.D, TAG, "imgFile", img.getAbsolutePath());
        byte[] digest = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(img);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // DigestInputStream feeds every byte it reads into md5, so reading into a 256 KiB
            // buffer until read returns 0 or -1 hashes the whole file.
            DigestInputStream digestStream = new DigestInputStream(stream, md5);
            byte[] buffer = new byte[262144];
            while (digestStream.read(buffer) > 0) {}
            digest = digestStream.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            // An unreadable image has no name to copy it under; the callers catch this.
            throw new IllegalStateException(e);
        } finally {
            // Closing the underlying stream is enough for digestStream, which only wraps it; a
            // close failure is only printed because the digest is already computed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String fileMd5;
        if (digest != null) {
            // Each byte becomes two uppercase hex digits, high nibble first, and the & 0xf drops
            // sign-extension bits. Example: byte 0xA7 is -89; -89 >> 4 is -6, and -6 & 0xf is 10,
            // giving 'A'; then -89 & 0xf is 7, giving '7'. A 16-byte MD5 yields 32 characters.
            char[] hexDigits = "0123456789ABCDEF".toCharArray();
            int length = digest.length;
            if (length > 0) {
                char[] chars = new char[length << 1];
                int pos = 0;
                for (int i = 0; i < length; i++) {
                    chars[pos++] = hexDigits[digest[i] >> 4 & 0xf];
                    chars[pos++] = hexDigits[digest[i] & 0xf];
                }
                fileMd5 = new String(chars);
            } else {
                fileMd5 = "";
            }
        } else {
            fileMd5 = "";
        }
        // The target is named by the hex digest with no extension; an existing file with that name
        // is taken to hold the same content and is not overwritten.
        File targetFile = new File(ctx.getExternalFilesDir("accounts_img"), fileMd5);
        if (!targetFile.exists()) {
            FileUtils.copy(img, targetFile);
        }
        return targetFile;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void openGallery(DefaultActivity activity, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectionModel builder = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())           //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)     //主题样式设置 R.style.picture.white.style
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        builder.imageEngine(PictureImageEngine.getInstance()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                listener.onResult(result);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

}
