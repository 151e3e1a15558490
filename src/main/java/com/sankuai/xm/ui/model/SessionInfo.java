package com.sankuai.xm.ui.model;

/**
 * Name, avatar and status of a message's sender or session; status 3 is a user who has left.
 */
public class SessionInfo {
    public String name;
    public String avatarUrl;
    public int status;
    public long uid;
}
