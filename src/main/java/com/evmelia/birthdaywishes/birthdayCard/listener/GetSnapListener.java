package com.evmelia.birthdaywishes.birthdayCard.listener;

/**
 * Callback carrying a position, a code for what was picked and an image path, defined by
 * implementers.
 */
public interface GetSnapListener {

    public void onSnap(int position, int code, String imagePath);
}
