/*
 * Stand-in for AppUpdater, which asks an app store whether a newer version is published. No store can be
 * reached here, so the check (start) finds no update and shows nothing. setIcon sets the icon of the update dialog.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {
    private final Context context;
    private int iconResId;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public void start() {
    }
}
