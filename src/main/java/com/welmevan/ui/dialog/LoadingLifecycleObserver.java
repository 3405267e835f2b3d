/*
 * Mirrors the lifecycle state of the activity it observes into the dialog's lifecycleState field,
 * updating it on every lifecycle event.
 */
package com.welmevan.ui.dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ui.dialog.LoadingDialog;

/**
 * Keeps the dialog's record of its activity's lifecycle state.
 */
public class LoadingLifecycleObserver implements LifecycleEventObserver {

    public final LoadingDialog dialog;

    public LoadingLifecycleObserver(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // This reads the owner's current state rather than mapping the event, so the field holds
        // the state the owner is in after the event.
        dialog.lifecycleState = source.getLifecycle().getCurrentState();
    }
}
