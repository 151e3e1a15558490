package com.sankuai.meituan.model.dao;

/**
 * Row holder for user_data: one value the signed-in user has stored locally, keyed by name.
 */
public class UserData {
    private String key;
    private String value;

    public UserData() {
    }
}
