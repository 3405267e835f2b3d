/*
 * Ends handwriting input on the demo's handwriting layer by setting its mode to 2 and clearing
 * enabled. Strokes already drawn are not touched, and the view is not redrawn here.
 */
package app.ui.listener;

import android.view.View;

import com.welmevan.ui.activity.DemoActivity;

import handwriting.HandwritingLayer;

public class StopHandwritingClickListener implements View.OnClickListener {

    public final DemoActivity activity;

    public StopHandwritingClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //停止手写
        HandwritingLayer layer = activity.handwritingLayer;
        // Does nothing until a handwriting layer has been created.
        if (layer != null) {
            layer.mode = 2;
            layer.enabled = false;
        }
    }
}
