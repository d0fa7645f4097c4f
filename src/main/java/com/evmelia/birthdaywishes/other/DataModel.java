/*
 * A plain record with public fields and no checks; any of them may be null.
 */
package com.evmelia.birthdaywishes.other;

/**
 * One entry of RecyclerViewAdapter's list: an app's name, its logo (an image URL for Glide) and the
 * link a tap opens.
 */
public class DataModel {
    public String name;
    public String logo;
    public String link;
}
