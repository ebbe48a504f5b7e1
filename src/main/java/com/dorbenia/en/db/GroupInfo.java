package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of a device group of the SMS mode, found by its name.
 */
public class GroupInfo extends DataSupport {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
