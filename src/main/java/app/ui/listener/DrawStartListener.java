package app.ui.listener;

import android.graphics.Color;
import android.view.View;

import com.welmevan.ui.activity.DemoActivity;

import app.photo.editor.layers.LayerManager;
import handwriting.HandwritingLayer;

/**
 * 点击后创建新的涂鸦层并设为当前涂鸦层
 */
public class DrawStartListener implements View.OnClickListener {

    public final DemoActivity activity;

    public DrawStartListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LayerManager canvas = activity.canvas;

        //创造涂鸦层
        HandwritingLayer layer = new HandwritingLayer();
        //并把它加入到图层列表中
        {
            canvas.layers.add(layer);
            canvas.addLayer(layer);
        }
        // Stop, undo and redo act on activity.handwritingLayer, so each click makes the newest layer their
        // target; earlier layers stay in layers.
        activity.handwritingLayer = layer;
        //笔触的粗细
        activity.handwritingLayer.brushSize = 0.01f;
        //设置笔触的颜色
        activity.handwritingLayer.brushColor = Color.RED;
    }
}
