/*
 * Holds six flags and values (five booleans, a finish-cause string and a max-left int) as a plain
 * record that Gson serializes under keys equal to the field names. The constructor and clear() set
 * the same defaults, so one instance can be reset and reused instead of rebuilt. @Keep stops build
 * shrinking from stripping the class.
 */
package com.meituan.android.qcsc.business.lockscreen;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MonitorData {
    /**
     * Every method here first asks PatchProxy.isSupport with its own method id; when that returns
     * true, PatchProxy.accessDispatch runs instead and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("mUserTouch")
    public boolean mUserTouch;
    @SerializedName("mContentViewMove")
    public boolean mContentViewMove;
    @SerializedName("mExeUnLockCallBack")
    public boolean mExeUnLockCallBack;
    @SerializedName("mFinishCause")
    public String mFinishCause;
    @SerializedName("mMaxLeft")
    public int mMaxLeft;
    @SerializedName("mContentViewIsNull")
    public boolean mContentViewIsNull;
    @SerializedName("mSwipeListenerIsNull")
    public boolean mSwipeListenerIsNull;

    public MonitorData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14763637)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14763637);
            return;
        }
        this.mUserTouch = false;
        this.mContentViewMove = false;
        this.mExeUnLockCallBack = false;
        this.mFinishCause = "";
        // -1 is the "not set" default for mMaxLeft, and the empty string plays the same role for
        // mFinishCause.
        this.mMaxLeft = -1;
        this.mContentViewIsNull = false;
        this.mSwipeListenerIsNull = false;
    }

    /**
     * Must keep the same defaults as the constructor, field for field; a field added to one and
     * not the other would survive a reset.
     */
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5393728)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5393728);
            return;
        }
        this.mUserTouch = false;
        this.mContentViewMove = false;
        this.mExeUnLockCallBack = false;
        this.mFinishCause = "";
        this.mMaxLeft = -1;
        this.mContentViewIsNull = false;
        this.mSwipeListenerIsNull = false;
    }
}
