package background;

import layer.BaseLayer;

/**
 * Shared base for background layers; adds nothing to BaseLayer itself.
 */
public abstract class Background extends BaseLayer {
}
