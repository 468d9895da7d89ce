package com.aldavio.wargaming.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class Utils {

    /**
     * Gives the text the app's font, from the assets.
     */
    public static void changeFont(AssetManager assets, TextView text) {
        text.setTypeface(Typeface.createFromAsset(assets, "fonts/DejaVuSansCondensed.ttf"));
    }
}
