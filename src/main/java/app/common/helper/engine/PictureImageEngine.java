/*
 * Image loader for the picture-picker library, backed by Glide, with one shared instance handed
 * out by getInstance. It has a plain load and a preview load that chooses between a normal view
 * and a subsampling view. Folder covers and grid cells get centre-cropped loads.
 */
package app.common.helper.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the gallery's images with Glide.
 */
public class PictureImageEngine implements ImageEngine {
    private static final PictureImageEngine INSTANCE = new PictureImageEngine();

    public static PictureImageEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A long image goes to the subsampling view, any other to the image view.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Shows the loading indicator before the request, and onResourceReady hides it once a
        // bitmap arrives.
        callback.onShowLoading();
        // The image is decoded as a bitmap so its pixel size can be measured before a view is
        // chosen.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onHideLoading();
                // isLongImg judges from the width and height, and exactly one of the two views is
                // left visible.
                boolean longImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                longImageView.setVisibility(longImg ? View.VISIBLE : View.GONE);
                imageView.setVisibility(longImg ? View.GONE : View.VISIBLE);
                if (longImg) {
                    // cachedBitmap hands over the bitmap already decoded instead of loading the
                    // URL a second time.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    // Overriding onResourceReady replaces the target's own setting of the image,
                    // so the normal case sets the bitmap here.
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder covers are forced to a still bitmap. Grid cells load as drawables, so an animated
        // image can play there.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
