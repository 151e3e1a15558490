package com.sankuai.xm.im.vcard.entity;

/**
 * A contact card of a user, group or public account: who it is, where it came from and what it
 * shows.
 */
public class VCardEntity {

    /** Where the card came from: 0 the local cache, 1 the server. */
    public int vcardSource;

    public long uid;

    public short appId;

    public long updateTime;

    public int type;

    public int infoType;

    public int extInfoType;

    public String avatarUrl;

    public String name;

    public String infoId;

    public String extension;

    public byte status;

    public String description;
}
