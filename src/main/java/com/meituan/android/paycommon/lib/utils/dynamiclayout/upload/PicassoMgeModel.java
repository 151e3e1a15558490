/*
 * Holds one set of string, int, boolean and map values plus a CatCustomInfo as a serializable
 * bean, each of the eleven fields reached through its own getter and setter. The class keeps no
 * logic or shared state beyond these fields, and the JsonBean annotation marks it for the paybase
 * JSON tooling.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class PicassoMgeModel implements Serializable {
    /**
     * Static hook handed to each PatchProxy.isSupport and accessDispatch call in this class; it is
     * not an instance field and takes no part in the bean's data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1 so that serialized instances carry the same version id however the field list
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String act;
    private String bid;
    private String callbackURL;
    private CatCustomInfo catCustomInfo;
    private String cid;
    private String clickAction;
    private String clickURL;
    /**
     * Stays 0 until setEventType is called, because an int field has no unset state.
     */
    private int eventType;
    private String index;
    /**
     * Defaults to false; its getter is isPop and its setter is setPop.
     */
    private boolean isPop;
    private HashMap<String, Object> lab;

    public PicassoMgeModel() {
        // When PatchProxy reports a patch for this constructor, the call goes to accessDispatch.
        // No return is needed after it because the constructor has no body of its own.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94ec94ba15633a1212609fbbacefb8e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94ec94ba15633a1212609fbbacefb8e5", new Class[0], Void.TYPE);
        }
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAct() {
        return this.act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getEventType() {
        return this.eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this model; it is
     * null until setLab is called.
     */
    public HashMap<String, Object> getLab() {
        return this.lab;
    }

    /**
     * Keeps the caller's map reference as given rather than a copy.
     */
    public void setLab(HashMap<String, Object> lab) {
        this.lab = lab;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getClickAction() {
        return this.clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickURL() {
        return this.clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getCallbackURL() {
        return this.callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public boolean isPop() {
        return this.isPop;
    }

    public void setPop(boolean isPop) {
        this.isPop = isPop;
    }

    public CatCustomInfo getCatCustomInfo() {
        return this.catCustomInfo;
    }

    public void setCatCustomInfo(CatCustomInfo catCustomInfo) {
        this.catCustomInfo = catCustomInfo;
    }
}
