/*
 * Holds one image, either an in-memory bitmap or a content URI, with its width and height already
 * corrected for quarter-turn rotation. The URI constructor reads the size from MediaStore columns;
 * otherwise it decodes only the stream bounds. It consults EXIF when no orientation column value
 * is found. Callers raise requestedWidth and requestedHeight, and needsReload compares them with
 * scaledBitmap. decode produces a bitmap sized to the request through Glide or, if that throws,
 * through BitmapFactory with a power-of-two sample size.
 */
package image.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Size;

import app.common.storage.StorageHub;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import helper.ExifHelper;
import util.UriStreamOpener;

import java.io.IOException;
import java.io.InputStream;

public class ImageSource {
    public Uri uri = null;
    public Bitmap bitmap = null;

    /**
     * These keep MIN_VALUE only until a constructor sets them.
     */
    public int width = Integer.MIN_VALUE;
    public int height = Integer.MIN_VALUE;
    /**
     * Zero requests mean nothing has been asked for yet.
     */
    public int requestedWidth = 0;
    public int requestedHeight = 0;
    /**
     * The bitmap compared against the request by needsReload and drawn by ImageContent. This class
     * never assigns it.
     */
    public Bitmap scaledBitmap = null;

    public ImageSource(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.WIDTH,MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        int width = 0;
        int height = 0;
        int orientation = 0;
        boolean needCheckOrientation = true;
        boolean swap = false;
        Size size = null;
        double fac = 0;
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(uri,projection,null,null,null);
        if(cursor != null){
            cursor.moveToFirst();
            try{
                width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
            }catch (Exception e){
                // unknown size: the bounds are decoded from the stream below
            }
            // The columns are trusted only when both sides are non-zero. Otherwise the cursor is
            // closed and the bounds are decoded from the stream.
            if(width != 0 && height != 0){
                try {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
                    if (!cursor.isNull(index)) {
                        orientation = cursor.getInt(index);
                        needCheckOrientation = false;
                        if (orientation == 90 || orientation == 270) {
                            swap = true;
                        }
                    }else{
                        needCheckOrientation = true;
                    }
                } catch (Exception e) {
                    // falls back to the EXIF orientation
                }
                if (needCheckOrientation) {
                    orientation = ExifHelper.getExifOrientation(context, uri);

                    if (orientation == 6 || orientation == 8 || orientation == 7){
                        swap = true;
                    }
                }
                cursor.close();
                // A 90 or 270 turn swaps the sides. For example, a stored 4000x3000 with
                // orientation 90 becomes width 3000 and height 4000.
                size = swap ? new Size(height, width) : new Size(width,height);
                this.uri = uri;
                this.width = size.getWidth();
                this.height = size.getHeight();
                return;
            }
            cursor.close();
        }
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        BitmapFactory.Options factory = new BitmapFactory.Options();
        factory.inJustDecodeBounds = true;
        UriStreamOpener streamOpener  = new UriStreamOpener(uri);
        InputStream inputStream = streamOpener.open(context);
        if (inputStream!=null){
            BitmapFactory.decodeStream(inputStream,null,factory);
            try {
                inputStream.close();
            } catch (IOException ignore) {

            }
        }
        // EXIF values 6, 7 and 8 are quarter turns, so the decoded sides are swapped here as well.
        orientation = ExifHelper.getExifOrientation(context,uri);
        if(orientation == 6 || orientation ==8 || orientation ==7){
            fac = factory.outWidth;
            factory.outWidth=factory.outHeight;
            factory.outHeight=(int) fac;
        }
        size = new Size(factory.outWidth,factory.outHeight);
        this.uri = uri;
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public boolean needsReload(){
        // A missing scaled bitmap counts as 0x0, so a reload is needed as soon as either request
        // is positive.
        int scaledWidth = scaledBitmap != null ? scaledBitmap.getWidth() : 0;
        int scaledHeight = scaledBitmap != null ? scaledBitmap.getHeight() : 0;
        return scaledWidth < requestedWidth || scaledHeight <requestedHeight;
    }

    public final Bitmap decode(Context context){
        int inSampleSize = 1;
        // Doubles the sample size while halving still meets both requests. For example, 4000x3000
        // with a request of 1000x750 tries 1, then 2, and stops at 4, giving a target of 1000x750.
        if(height > requestedHeight || width > requestedWidth){
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight/inSampleSize >= requestedHeight && halfWidth/inSampleSize >= requestedWidth){
                inSampleSize *= 2;
            }
        }

        int targetWidth = width / inSampleSize;
        int targetHeight = height / inSampleSize;
        Bitmap result = null;
        if(bitmap != null){
            // An in-memory bitmap is simply rescaled without filtering, so the sample size applies
            // to it directly.
            result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        }else if( uri!= null){
            try {
                // The longer side sets the request and is capped at StorageHub.maxImageSide().
                if(targetHeight > targetWidth){
                    if(targetHeight > StorageHub.maxImageSide() ){
                        targetHeight = StorageHub.maxImageSide() ;
                    }
                    LogUtils.d(targetWidth,targetHeight);
                    RequestBuilder<Bitmap> rb = Glide.with(context).asBitmap().load(uri);
                    // Only the longer side is given a size, with 0 for the other. get waits for
                    // the load to finish.
                    FutureTarget<Bitmap> target = rb.submit(0,targetHeight);
                    result = target.get();
                    LogUtils.d(result.getWidth(),result.getHeight());
                }else {
                    if(targetWidth > StorageHub.maxImageSide()){
                        targetWidth = StorageHub.maxImageSide();
                    }
                    LogUtils.d(targetWidth,targetHeight);
                    RequestBuilder<Bitmap> rb = Glide.with(context).asBitmap().load(uri);
                    FutureTarget<Bitmap> target = rb.submit(targetWidth, 0 );
                    result = target.get();
                    LogUtils.d(result.getWidth(),result.getHeight());
                }
            }catch (Exception e){
                // Any failure in the Glide path, such as a null result or an interrupted wait,
                // falls back to a plain subsampled stream decode.
                UriStreamOpener streamOpener = new UriStreamOpener(uri);
                InputStream inputStream = streamOpener.open(context);
                if(inputStream != null) {
                    BitmapFactory.Options factory = new BitmapFactory.Options();
                    factory.inJustDecodeBounds = false;
                    factory.inSampleSize = inSampleSize;
                    result = BitmapFactory.decodeStream(inputStream,null,factory);
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {

                    }
                    // The stored size is already rotated but BitmapFactory ignores EXIF, so the
                    // quarter turns that swapped the sides turn the bitmap: 6 clockwise, 7 and 8
                    // counter-clockwise. Undecodable data gives null.
                    int orientation = ExifHelper.getExifOrientation(context, uri);
                    if (result != null && (orientation == 6 || orientation == 8 || orientation == 7)) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation == 6 ? 90 : 270);
                        result = Bitmap.createBitmap(result,0,0,result.getWidth(),result.getHeight(),matrix,true);
                    }
                }
            }
        }
        return result;
    }
}
