package com.meituan.android.uptodate.model;

import java.io.Serializable;

/**
 * The answer of an update check: whether a newer version exists, and its details.
 */
public class VersionInfo implements Serializable {
    /** A newer version than the installed one exists. */
    public boolean isUpdated;
    /** 1 when the update is forced. */
    public int forceupdate;
    public int currentVersion;
    public String versionname;
    public String changeLog;
    public String appurl;
    public String md5;
    public long appsize;
}
