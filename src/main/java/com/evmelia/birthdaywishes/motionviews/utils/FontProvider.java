/*
 * Lists the files in the assets folder font once at construction and sorts them. A file is loaded
 * as a Typeface only on its first request and is cached by name after that. An error while listing
 * the assets leaves the list empty. In that case getDefaultFontName returns null and every lookup
 * falls back to the default typeface.
 */
package com.evmelia.birthdaywishes.motionviews.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in the app's assets folder "font", named by file name. Typefaces are loaded once and
 * kept; an unknown or null name gives the system default.
 */
public class FontProvider {
    private static final String FONT_DIR = "font";

    private final Resources resources;
    private final List<String> fontNames = new ArrayList<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
        try {
            String[] files = resources.getAssets().list(FONT_DIR);
            if (files != null) {
                // Sorted so the order, and with it the default font, doesn't depend on how the
                // assets are listed.
                Arrays.sort(files);
                fontNames.addAll(Arrays.asList(files));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        return fontNames.isEmpty() ? null : fontNames.get(0);
    }

    public Typeface getTypeface(String name) {
        // Only listed names are loaded, so a name not among the assets gives the default instead
        // of reaching createFromAsset.
        if (name == null || !fontNames.contains(name)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), FONT_DIR + "/" + name);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
