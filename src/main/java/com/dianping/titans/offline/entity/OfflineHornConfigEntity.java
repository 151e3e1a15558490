package com.dianping.titans.offline.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The remote switch of the offline packages: whether they are used and which groups are kept out.
 */
public class OfflineHornConfigEntity {
    @Expose
    public boolean enable = true;
    @Expose
    public List<String> blackList;
}
