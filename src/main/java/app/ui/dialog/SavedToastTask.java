/*
 * Shared stateless runnable that shows a short toast saying the image was saved to the system
 * album.
 */
package app.ui.dialog;

import com.blankj.utilcode.util.ToastUtils;

public final class SavedToastTask implements Runnable {
    public static final SavedToastTask INSTANCE = new SavedToastTask();

    @Override
    public final void run() {
        ToastUtils.showShort("图片已保存到系统相册");
    }
}
