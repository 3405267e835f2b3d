/*
 * When load is called, decodes the image source's scaled bitmap again, but only if the source
 * reports that it needs reloading.
 */
package lifecycle;

import android.content.Context;

import app.photo.editor.layers.LayerListener;
import image.source.ImageSource;

public class ResourceLoader extends LayerListener {
	public ImageSource spec;

	public ResourceLoader(ImageSource spec) {
		this.spec = spec;
	}

	@Override
	public void load(Context ctx) {
		if (spec.needsReload()) {
			spec.scaledBitmap = spec.decode(ctx);
		}
	}
}
