/*
 * Mutable bean that describes one feature-match result for a panel: how long the match took, the
 * feature's level, name and detail, and whether it hit. toString prints all five values.
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

public class MatchPanelEntity {
    /**
     * The two values resType takes, following the comment on that field: 1 for a first-level
     * feature and 2 for a second-level one.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    // 匹配耗时
    public String matchTime;
    // 特征类型，1-一级特征，2-二级特征
    public int resType;

    // 特征名
    public String resName;

    // 特征补充信息
    public String resDetail;

    // 特征命中情况
    public boolean success = true;

    public String getMatchTime() {
        return matchTime;
    }

    public String getResDetail() {
        return resDetail;
    }

    public String getResName() {
        return resName;
    }

    public int getResType() {
        return resType;
    }

    /**
     * Stays true unless setSuccess(false) is called.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setResDetail(String resDetail) {
        this.resDetail = resDetail;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix that the fields do not have. Null strings print as null.
        return "MatchPanelEntity{" +
                "mMatchTime='" + matchTime + '\'' +
                ", mResType=" + resType +
                ", mResName='" + resName + '\'' +
                ", mResDetail='" + resDetail + '\'' +
                ", mSuccess=" + success +
                '}';
    }
}
