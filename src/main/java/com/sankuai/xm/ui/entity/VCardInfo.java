/*
 * A deprecated subclass of VCardEntity that adds a field-by-field copy and a short debug string.
 * Each method first asks PatchProxy whether a replacement exists and, if one does, returns that
 * result instead.
 */
package com.sankuai.xm.ui.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

@Deprecated
public class VCardInfo extends VCardEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new instance and assigns eight inherited fields one by one. Object-typed values are
     * shared by reference, not cloned, and inherited fields not listed here are not carried over.
     */
    public VCardInfo copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10395800)) {
            return (VCardInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10395800);
        }
        VCardInfo info = new VCardInfo();
        info.avatarUrl = this.avatarUrl;
        info.type = this.type;
        info.name = this.name;
        info.infoId = this.infoId;
        info.extension = this.extension;
        info.status = this.status;
        info.description = this.description;
        info.updateTime = this.updateTime;
        return info;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9226655)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9226655);
        }
        // Prints only avatarUrl, name, status and infoId. status is cast to int so that it prints
        // as a number.
        return "VCardInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", name='" + name + '\'' +
                ", status='" + (int) status + '\'' +
                ", infoId='" + infoId + '\'' +
                '}';
    }
}
