/*
 * Groups two recognition payloads, identity data and passport data, into one serializable bean
 * with plain accessors; nothing here checks which of them is set, so either or both may be null.
 */
package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class ImageOcrResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -5096961910075489219L;

    public IdentifyInfo getIdentifyInfo() {
        return this.identifyInfo;
    }

    public PassportInfo getPassportInfo() {
        return this.passportInfo;
    }

    public void setIdentifyInfo(IdentifyInfo identifyInfo) {
        this.identifyInfo = identifyInfo;
    }

    public void setPassportInfo(PassportInfo passportInfo) {
        this.passportInfo = passportInfo;
    }

    /**
     * Neither field is initialised here, so a new instance holds nulls until a setter runs.
     */
    public IdentifyInfo identifyInfo;
    public PassportInfo passportInfo;
}
