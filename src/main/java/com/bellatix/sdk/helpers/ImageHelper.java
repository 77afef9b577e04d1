/*
 * Loads images stored as raw resources by name and scales them to a target width while keeping the
 * aspect ratio. This happens either on the calling thread or on an AsyncTask whose result reaches
 * the listener in onPostExecute. Any failure yields null.
 */
package com.bellatix.sdk.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class ImageHelper {

    /**
     * Passing this as the width returns the decoded bitmap unscaled.
     */
    public static final int DIMEN_ACTUAL = -1;

    Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    public void getImageRawAsync(String name, ImageListeners listeners) {
        getImageRawAsync(name, 512, listeners);
    }

    /**
     * The listener may be null, in which case the bitmap is dropped.
     */
    public void getImageRawAsync(final String name, final int desiredWidth, final ImageListeners listeners) {

        class ExtractImg extends AsyncTask<String, String, Bitmap> {


            @Override
            protected Bitmap doInBackground(String... strings) {
                return getImageRaw(name, desiredWidth);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (listeners != null) {
                    listeners.onBitmapExtracted(bitmap);
                }
            }
        }

        new ExtractImg().execute();


    }

    public Bitmap getImageRaw(String name) {
        return getImageRaw(name, 512);
    }

    /**
     * The name is lowercased before lookup. An unknown name (id 0) or any exception returns null.
     * For example, a 1024x768 image with desiredWidth 512 gives scale 0.5 and height 384.
     */
    public Bitmap getImageRaw(String name, int desiredWidth) {
        if (name == null) return null;
        if (name.length() == 0) return null;
        name = name.toLowerCase();
        Bitmap image = null;
        try {
            int resourceId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (resourceId != 0) {
                InputStream iS = context.getResources().openRawResource(resourceId);
                Bitmap decoded = BitmapFactory.decodeStream(new BufferedInputStream(iS));
                iS.close();
                float scale = (float) desiredWidth / decoded.getWidth();

                int newHeight = (int) (decoded.getHeight() * scale);
                // The scale is computed above, but with -1 it is never used for a bitmap.
                if(desiredWidth == DIMEN_ACTUAL) return decoded;
                image = Bitmap.createScaledBitmap(decoded, desiredWidth, newHeight, true);

            }
        } catch (Exception e) {
        }
        return image;
    }

    public interface ImageListeners {
        void onBitmapExtracted(Bitmap bitmap);
    }


}
