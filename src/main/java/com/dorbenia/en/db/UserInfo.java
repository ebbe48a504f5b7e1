/*
 * Keeps one login's name and password as plain strings for LitePal; id has no setter and is left
 * for LitePal to fill.
 */
package com.dorbenia.en.db;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of the local login account of the SMS mode.
 */
public class UserInfo extends DataSupport {
    private long id;
    private String username;
    private String password;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
