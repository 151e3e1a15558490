/*
 * Plain serializable bean whose getters return exactly what was set, or null for any field never
 * set.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The wallet home of one account: its user ID, the function entries and the settings rows.
 */
@JsonBean
public class WalletInfo implements Serializable {
    /**
     * A fixed value keeps serialized forms matched to this class while its fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private List<BaseFunction> funcsInfo;
    private List<SettingInfo> settingsInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * getSettingsInfo works the same way.
     */
    public List<BaseFunction> getFuncsInfo() {
        return funcsInfo;
    }

    public void setFuncsInfo(List<BaseFunction> funcsInfo) {
        this.funcsInfo = funcsInfo;
    }

    public List<SettingInfo> getSettingsInfo() {
        return settingsInfo;
    }

    public void setSettingsInfo(List<SettingInfo> settingsInfo) {
        this.settingsInfo = settingsInfo;
    }
}
