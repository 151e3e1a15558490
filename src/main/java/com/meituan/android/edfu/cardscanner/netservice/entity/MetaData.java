/*
 * Holds a target string and a businessID string with plain getters and setters. @Keep stops code
 * shrinking from removing or renaming them.
 */
package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

/**
 * 扫描图片的元数据
 */
@Keep
public class MetaData {
    public String target;
    public String businessID;


    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }
}
