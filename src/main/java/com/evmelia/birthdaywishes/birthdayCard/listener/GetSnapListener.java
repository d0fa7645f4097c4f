package com.evmelia.birthdaywishes.birthdayCard.listener;

/**
 * Callback carrying two positions and a layout string, defined by implementers.
 */
public interface GetSnapListener {

    public void onSnap(int position, int adapterPosition, String layout);
}
