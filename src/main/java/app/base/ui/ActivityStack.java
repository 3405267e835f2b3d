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
}
