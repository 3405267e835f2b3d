/*
 * Runs a task on a background thread while a LoadingDialog covers the screen, then dismisses the
 * dialog and runs an optional follow-up. runWithDialog shows the dialog, wraps the dismissal in
 * DismissRunnable and hands both to ProfilingRunnable, which posts the dismissal to the main
 * thread after the task.
 */
package app.common.helper;

import androidx.appcompat.app.AppCompatActivity;
import com.blankj.utilcode.util.Utils;

import android.text.TextUtils;
import android.widget.TextView;

import app.ui.dialog.LoadingDialog;

public class DialogRunner {

    /**
     * Posted to the main thread once the task ends; a finishing owner skips dismiss, but onDismiss
     * still runs.
     */
    public static class DismissRunnable implements Runnable {
        public AppCompatActivity owner;
        public LoadingDialog dialog;
        public Runnable onDismiss;

        public DismissRunnable(AppCompatActivity owner, LoadingDialog dialog, Runnable onDismiss) {
            this.owner = owner;
            this.dialog = dialog;
            this.onDismiss = onDismiss;
        }

        @Override
        public void run() {
            if (!owner.isFinishing()) {
                dialog.dismiss();
            }
            if (onDismiss != null) {
                onDismiss.run();
            }
        }
    }

    public static void runWithDialog(AppCompatActivity owner, Runnable task, Runnable onDismiss) {
        LoadingDialog dialog = new LoadingDialog(owner);
        if (!TextUtils.isEmpty(null)) {
            TextView tipView = dialog.tipView;
            if (tipView != null) {
                tipView.setText(null);
            }
        }
        dialog.show();
        Runnable dismissRunnable = new DismissRunnable(owner, dialog, onDismiss);
        ProfilingRunnable profiling = new ProfilingRunnable(task, dismissRunnable, null);
        // 记录本应用内的调用栈，便于在性能日志中定位耗时任务
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            String packageName = Utils.getApp().getPackageName();
            if (className.startsWith(packageName)) {
                profiling.log.append(element.getClassName());
                profiling.log.append(": ");
                profiling.log.append(element.getMethodName());
                profiling.log.append("\n\r");
            }
        }
        // Started only after the stack log is built, so the worker thread sees the complete text
        // when logElapsed reads it.
        profiling.thread.start();
    }
}
