package com.sankuai.xm.base.db;

/**
 * The state of an account's message database.
 */
public class DbStatus {

    public enum State {
        /** Not opened yet, or closed with the account. */
        CLOSED,
        /** Open: messages can be read and written. */
        READY
    }
}
