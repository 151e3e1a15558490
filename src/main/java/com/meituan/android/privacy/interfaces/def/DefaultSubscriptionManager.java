/*
 * Exposes the platform SubscriptionManager, which lists and looks up the SIM subscriptions on the
 * device, through the SubscriptionManagerGuard interface. The constructor first passes the context
 * and privacy key to ContextHolder. It then fetches the service from the inherited appContext, and
 * later calls all read that one stored manager. Each method lets a loaded Robust patch handle the
 * call first. Otherwise it forwards to the platform, or returns null, an empty list, zero or false
 * when no manager was obtained.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.meituan.android.privacy.interfaces.SubscriptionManagerGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 获取设备多sim卡情况相关权限
 */
public class DefaultSubscriptionManager extends ContextHolder implements SubscriptionManagerGuard {
    // Robust hot-patch entry: when a patch is loaded it takes over the method
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when appContext is null, when the lookup throws, or when a patch replaced the
     * constructor body.
     */
    public SubscriptionManager subscriptionManager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public DefaultSubscriptionManager(Context context, String privacyKey) {
        // Java requires super to run first, so ContextHolder setup happens even when a patch takes
        // over the rest of the constructor.
        super(context, privacyKey);
        Object[] args = {context, privacyKey};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11342902)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11342902);
            return;
        }
        if (appContext != null) {
            try {
                // Any exception is swallowed without logging, leaving the field null so each
                // method returns its fallback.
                subscriptionManager = (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The SuppressLint annotation only silences the lint permission warning. The caller must hold
     * whatever permission the platform method needs, since no check or catch happens here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint("MissingPermission")
    @Override
    public SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        Object[] args = {Integer.valueOf(subId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8720275)) {
            return (SubscriptionInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8720275);
        }
        // A missing manager gives null, so callers must handle a null result.
        return subscriptionManager == null ? null : subscriptionManager.getActiveSubscriptionInfo(subId);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint("MissingPermission")
    @Override
    public SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int slotIndex) {
        Object[] args = {Integer.valueOf(slotIndex)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6951432)) {
            return (SubscriptionInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6951432);
        }
        return subscriptionManager == null ? null : subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint("MissingPermission")
    @Override
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        // No arguments, so an empty array is handed to the patch check.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12177835)) {
            return (List<SubscriptionInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12177835);
        }
        // The fallback is a new empty list; otherwise the platform's list is returned as received,
        // without copying.
        return subscriptionManager == null ? new ArrayList<SubscriptionInfo>() : subscriptionManager.getActiveSubscriptionInfoList();
    }

    /**
     * Annotated for API 29 and NonNull; the fallback path keeps the NonNull promise with a fresh
     * empty list.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public List<SubscriptionInfo> getAllSubscriptionInfoList() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2807385)) {
            return (List<SubscriptionInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2807385);
        }
        return subscriptionManager == null ? new ArrayList<SubscriptionInfo>() : subscriptionManager.getOpportunisticSubscriptions();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint("MissingPermission")
    @Override
    public int getActiveSubscriptionInfoCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14486036)) {
            // Unboxed from the patch result, so a patch must return a non-null Integer.
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14486036);
        }
        // Zero when no manager was obtained.
        return subscriptionManager != null ? subscriptionManager.getActiveSubscriptionInfoCount() : 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint("MissingPermission")
    @Override
    public boolean isActiveSubscriptionId(int subscriptionId) {
        Object[] args = {Integer.valueOf(subscriptionId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8092741)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8092741);
        }
        // Short-circuits: without a manager the platform is never called and the result is false,
        // e.g. isActiveSubscriptionId(1) returns false.
        return subscriptionManager != null && subscriptionManager.isActiveSubscriptionId(subscriptionId);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid) {
        Object[] args = {groupUuid};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6712142)) {
            return (List<SubscriptionInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6712142);
        }
        // groupUuid is passed through unchanged; without a manager a new empty list is returned
        // instead.
        return subscriptionManager == null ? new ArrayList<SubscriptionInfo>() : subscriptionManager.getSubscriptionsInGroup(groupUuid);
    }
}
