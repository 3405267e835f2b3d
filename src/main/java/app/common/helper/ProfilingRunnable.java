/*
 * Runs a task on its own background-priority thread, optionally under the monitor of lockClass so
 * tasks sharing that class run one at a time. Tasks slower than one second are logged with the
 * caller-built log text, and onFinish is then posted to the main thread.
 */
package app.common.helper;

import android.os.Process;

import com.blankj.utilcode.util.LogUtils;

import com.welmevan.InitApp;

/**
 * 带有性能日志的异步任务
 */
public class ProfilingRunnable implements Runnable {

    /**
     * Created with this as its target but not started; the owner fills log and then calls
     * thread.start().
     */
    public Thread thread = new Thread(this,toString());
    public Runnable task;
    public Runnable onFinish;
    public final Class lockClass;
    public StringBuilder log = new StringBuilder();

    public static abstract class Marker implements Runnable {}

    /**
     * 异步执行任务
     * @param task 任务
     * @param onFinish 结束回调.
     */
    public ProfilingRunnable(Runnable task, Runnable onFinish, Class lockClass) {
        this.task = task;
        this.onFinish = onFinish;
        this.lockClass = lockClass;
    }

    @Override
    public void run() {
        synchronized (new Object()) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (task != null) {
                if (lockClass != null) {
                    synchronized (lockClass) {
                        long start = System.currentTimeMillis();
                        task.run();
                        logElapsed(start);
                    }
                } else {
                    long start = System.currentTimeMillis();
                    task.run();
                    logElapsed(start);
                }
            }
            if (task instanceof Marker) {

            }
            if (onFinish != null) {
                Runnable r = onFinish;
                InitApp.runOnMainThread(r);
            }
        }
    }

    public final void logElapsed(long start) {
        String log = this.log.toString().trim();
        long time = System.currentTimeMillis() - start;
        // Only runs over 1000 ms are logged, in seconds with three decimals: 1500 ms prints 1.500.
        if (time > 1000) {
            LogUtils.log(LogUtils.D, "profilingLog", log, String.format("%.3f", time / 1000.0));
        }
    }
}
