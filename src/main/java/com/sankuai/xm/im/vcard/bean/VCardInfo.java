package com.sankuai.xm.im.vcard.bean;

/**
 * A user's contact card: the name and avatar the chat shows.
 */
public class VCardInfo {
    public long uid;
    public String name;
    public String avatarUrl;
}
