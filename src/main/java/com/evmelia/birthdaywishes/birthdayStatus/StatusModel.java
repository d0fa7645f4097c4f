/*
 * Immutable value holding one text row together with the category title and database table it came
 * from, all set in the constructor and read through getters.
 */
package com.evmelia.birthdaywishes.birthdayStatus;

/**
 * One text row of a list: the text, the category title it was listed under and its database table.
 */
public class StatusModel {

    private final String message;
    private final String titleName;
    private final String tableName;

    public StatusModel(String message, String titleName, String tableName) {
        this.message = message;
        this.titleName = titleName;
        this.tableName = tableName;
    }

    public String getMessage() {
        return message;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTableName() {
        return tableName;
    }
}
