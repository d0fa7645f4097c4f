/*
 * Holds one row from the greetings service; the constructor writes each value under both names, so
 * one object reads the same on the category screen and on the cards screen.
 */
package com.evmelia.birthdaywishes.birthdayGreetings;

/**
 * One row from the greetings service: a card category (categoryId, categoryName, iconUrl) on the
 * category screen, or a card (id, name, thumbnail) on the cards screen. The two screens read the
 * same three values under their own names.
 */
public class GreetingListModel {

    public int categoryId;
    public String categoryName;
    public String iconUrl;

    /** The same values as categoryId and iconUrl, under the names the cards screen reads. */
    public int id;
    public String thumbnail;

    public GreetingListModel(int id, String name, String imageUrl) {
        this.categoryId = id;
        this.id = id;
        this.categoryName = name;
        this.iconUrl = imageUrl;
        this.thumbnail = imageUrl;
    }
}
