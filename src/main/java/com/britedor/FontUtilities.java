/*
 * Caches each asset font under its path in a static map, so each file is read once per process.
 * setTypeface looks the font up through the view's own context.
 */
package com.britedor;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the fonts from the assets, each once, and sets them on text views.
 */
public class FontUtilities {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    /**
     * Synchronized so that two first calls for the same path neither load the font twice nor
     * corrupt the shared HashMap.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = TYPEFACES.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            TYPEFACES.put(assetPath, typeface);
        }
        return typeface;
    }

    public static void setTypeface(TextView view, String assetPath) {
        view.setTypeface(getTypeface(view.getContext(), assetPath));
    }
}
