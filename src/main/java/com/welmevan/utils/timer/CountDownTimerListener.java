/*
 * A 60-second countdown on the main looper that starts as soon as the object is built and stops at
 * ON_DESTROY. start sets left back to TOTAL and runs tick. Each tick reports left to the callback
 * and posts itself again after one INTERVAL. Once left reaches zero, tick calls onCancel and posts
 * nothing more. restart and stop first remove any queued start or tick, so only one chain of ticks
 * can run and change left.
 */
package com.welmevan.utils.timer;

import android.app.Activity;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.common.helper.Callback;

/**
 * A 60 s countdown on the main thread: onSuccess gets the milliseconds left each second,
 * onCancel runs when it ends. It starts at once and stops with the activity.
 */
public class CountDownTimerListener implements LifecycleEventObserver {

    public static final long TOTAL = 60000L;
    public static final long INTERVAL = 1000L;

    public final Handler handler;
    public final Callback callback;
    public long left;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With TOTAL 60000 and INTERVAL 1000, onSuccess receives 60000, 59000, and so on down
            // to 1000, which is 60 calls; the 61st tick, about 60 s after start, calls onCancel.
            if (left <= 0) {
                callback.onCancel();
                return;
            }
            callback.onSuccess(left);
            left -= INTERVAL;
            handler.postDelayed(this, INTERVAL);
        }
    };

    public final Runnable start = new Runnable() {
        @Override
        public void run() {
            left = TOTAL;
            tick.run();
        }
    };

    public CountDownTimerListener(Activity activity, final Lifecycle lifecycle, Callback callback) {
        this.handler = new Handler(activity.getMainLooper());
        this.callback = callback;
        // The observer is registered through a posted runnable, so addObserver runs on the main
        // looper even when the constructor is called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                lifecycle.addObserver(CountDownTimerListener.this);
            }
        });
        restart();
    }

    public void restart() {
        // Clearing queued posts first keeps a restart in mid-count from leaving two chains that
        // would each lower left.
        stop();
        handler.post(start);
    }

    public void stop() {
        handler.removeCallbacks(start);
        handler.removeCallbacks(tick);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            stop();
        }
    }
}
