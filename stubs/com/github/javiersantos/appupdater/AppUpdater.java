/*
 * Stand-in for AppUpdater, which asks an app store whether a newer version is published. No store can be
 * reached here, so the check (A) finds no update and shows nothing. z sets the icon of the update dialog.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {
    private final Context context;
    private int iconResId;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater z(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public void A() {
    }
}
