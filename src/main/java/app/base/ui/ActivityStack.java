package app.base.ui;

import android.app.Activity;

import java.util.Stack;

/**
 * Shared stack of activities. BaseActivity pushes in onCreate and removes in dispose.
 */
public class ActivityStack {



    public Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static class Holder {

        public static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static Class<?> recorded;

    /**
     * Marks the screen that backToLast leaves from.
     */
    public static void record(Class<?> cls) {
        recorded = cls;
    }

    /**
     * Finishes the recorded screen, what lies above it and the screen that opened it, so the
     * one before them shows.
     */
    public static void backToLast() {
        Stack<Activity> activities = Holder.INSTANCE.activities;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            activity.finish();
            if (activity.getClass() == recorded) {
                if (i > 0) {
                    activities.get(i - 1).finish();
                }
                break;
            }
        }
    }
}
