package app.photo.editor.layers;

import android.content.Context;

/**
 * A piece of work a layer asks for; LayerManager runs load off the main thread.
 */
public abstract class LayerListener {
    public abstract void load(Context ctx);
}
