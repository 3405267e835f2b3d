/*
 * Resets the canvas background to a plain color from the color_FF9900 resource. backgroundImage is
 * set to null before setBackground, so the layer manager keeps no earlier image. The edit view is
 * then redrawn to show the new color.
 */
package app.ui.listener;

import android.view.View;

import app.photo.editor.layers.LayerManager;
import background.ColorBackground;

import com.welmevan.R;
import com.welmevan.ui.activity.DemoActivity;

public class ResetColorClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public ResetColorClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DemoActivity activity1 = activity;
        LayerManager layers = activity1.canvas;
        int color = activity1.getResources().getColor(R.color.color_FF9900);
        layers.backgroundImage = null;
        layers.setBackground(new ColorBackground(color));
        activity.editView.invalidate();
    }
}
