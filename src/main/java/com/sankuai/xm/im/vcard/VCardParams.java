/*
 * Mutable holder for vcard lookup parameters: a list of uids plus type, status, remark, count,
 * timestamp and extra. Every factory builds through the no-argument constructor, which creates the
 * uids list, and then fills in fields. createSimple and createWithRemark go through create with
 * zero defaults. merge lets one instance absorb another's uids and take over all its other fields,
 * and the getters expose the fields, including the live uids list.
 */
package com.sankuai.xm.im.vcard;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class VCardParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Long> uids;
    public int type;
    public short status;
    public String remark;
    public int count;
    public long ts;
    public String extra;

    public VCardParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12737140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12737140);
            return;
        }
        // The list must exist before any factory or merge calls add on it. The other fields keep
        // their Java defaults: type, status, count and ts are 0, and remark and extra are null.
        uids = new ArrayList<>();
    }

    public static VCardParams create(long uid, int type, short status, String remark, int count, long ts) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), new Integer(type), new Short(status), remark, new Integer(count), new Long(ts)}, null, changeQuickRedirect, 15379488)) {
            return (VCardParams) PatchProxy.accessDispatch(new Object[]{new Long(uid), new Integer(type), new Short(status), remark, new Integer(count), new Long(ts)}, null, changeQuickRedirect, 15379488);
        }
        VCardParams params = new VCardParams();
        params.uids.add(uid);
        params.type = type;
        params.status = status;
        params.remark = remark;
        params.count = count;
        params.ts = ts;
        return params;
    }

    /**
     * Copies the given ids into this instance's own list, so later changes to the caller's list do
     * not reach these params. remark, count and extra keep their defaults.
     */
    public static VCardParams createWithUids(@NonNull List<Long> uids, int type, short status, long ts) {
        if (PatchProxy.isSupport(new Object[]{uids, new Integer(type), new Short(status), new Long(ts)}, null, changeQuickRedirect, 11649040)) {
            return (VCardParams) PatchProxy.accessDispatch(new Object[]{uids, new Integer(type), new Short(status), new Long(ts)}, null, changeQuickRedirect, 11649040);
        }
        VCardParams params = new VCardParams();
        params.uids.addAll(uids);
        params.type = type;
        params.status = status;
        params.ts = ts;
        return params;
    }

    /**
     * Appends params.uids to this list without removing duplicates and overwrites every other
     * field, including a null remark or extra, then returns this for chaining. Example: this with
     * uids [1], merged with params holding uids [1, 2] and type 3, ends with uids [1, 1, 2] and
     * type 3.
     */
    public VCardParams merge(VCardParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16524104)) {
            return (VCardParams) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16524104);
        }
        this.uids.addAll(params.uids);
        this.type = params.type;
        this.status = params.status;
        this.remark = params.remark;
        this.count = params.count;
        this.ts = params.ts;
        this.extra = params.extra;
        return this;
    }

    public static VCardParams createSimple(long uid, int type, short status) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), new Integer(type), new Short(status)}, null, changeQuickRedirect, 2914872)) {
            return (VCardParams) PatchProxy.accessDispatch(new Object[]{new Long(uid), new Integer(type), new Short(status)}, null, changeQuickRedirect, 2914872);
        }
        // Equivalent to create with a null remark, count 0 and ts 0.
        return create(uid, type, status, null, 0, 0);
    }

    public static VCardParams createWithRemark(long uid, int type, short status, String remark, int count) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), new Integer(type), new Short(status), remark, new Integer(count)}, null, changeQuickRedirect, 16224510)) {
            return (VCardParams) PatchProxy.accessDispatch(new Object[]{new Long(uid), new Integer(type), new Short(status), remark, new Integer(count)}, null, changeQuickRedirect, 16224510);
        }
        return create(uid, type, status, remark, count, 0);
    }

    public long getTs() {
        return ts;
    }

    public short getStatus() {
        return status;
    }

    /**
     * Returns 0 for an empty list instead of throwing.
     */
    public long getFirstUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6694627)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6694627);
        }
        return uids.isEmpty() ? 0 : uids.get(0);
    }

    /**
     * Returns the live list, so changes the caller makes to it alter these params.
     */
    public List<Long> getUids() {
        return uids;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }
}
