package com.sankuai.xm.base.db;

/**
 * Hears when the message database of an account changes state.
 */
public interface DbChangeListener {

    void onDbStateChanged(String accountId, DbStatus.State state);
}
