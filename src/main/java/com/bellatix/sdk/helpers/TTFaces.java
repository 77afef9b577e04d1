package com.bellatix.sdk.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class TTFaces {

    public static Typeface getFont(Context context, String fontFile) {
        Typeface toRet;
        // Fails with a clear message rather than a bare NullPointerException from getAssets.
        if (context == null) throwExcNull();
        toRet = Typeface.createFromAsset(context.getAssets(), fontFile);
        return toRet;
    }

    private static void throwExcNull() {
        NullPointerException npExc =
                new NullPointerException("TypeFace Context not set!");
        throw npExc;

    }
}
