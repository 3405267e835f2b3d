/*
 * Abstract base type for background layers, adding nothing to BaseLayer.
 */
package background;

import app.photo.editor.layers.BaseLayer;

public abstract class Background extends BaseLayer {
}
