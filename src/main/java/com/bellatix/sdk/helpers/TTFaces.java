/*
 * Loads a Typeface from an asset path, throwing a NullPointerException with its own message when
 * the context is null.
 */
package com.bellatix.sdk.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class TTFaces {

    public static Typeface getFont(Context context, String fontFile) {
        if (context == null) throwExcNull();
        return Typeface.createFromAsset(context.getAssets(), fontFile);
    }

    private static void throwExcNull() {
        throw new NullPointerException("TypeFace Context not set!");

    }
}
