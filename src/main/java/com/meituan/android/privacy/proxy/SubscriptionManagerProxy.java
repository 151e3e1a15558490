/*
 * Guards SIM subscription queries. Each override checks "Phone.bans" for the caller id fixed at
 * construction through PermissionGuard2, then passes its argument unchanged to the superclass.
 * Refusals are logged, and each outcome is recorded in the access history when one is kept.
 */
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;

import com.meituan.android.privacy.interfaces.def.DefaultSubscriptionManagerGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription manager a registered service factory hands out: each SIM query runs only
 * when the caller holds "Phone.bans"; a refused query answers null, an empty list or 0.
 */
public class SubscriptionManagerProxy extends DefaultSubscriptionManagerGuard {

    public String callerId;
    public PermissionGuard2 guard = new PermissionGuard2();

    public SubscriptionManagerProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }

    @Override
    public SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int slotIndex) {
        // A refusal answers null, which the system also returns when no active subscription sits
        // in the slot, so the caller sees the slot as empty.
        if (!guard.isAllowed("subscription.getActiveSubscriptionInfoForSimSlotIndex", callerId, new String[]{"Phone.bans"})) {
            return null;
        }
        return super.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    }

    @Override
    public SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        if (!guard.isAllowed("subscription.getActiveSubscriptionInfo", callerId, new String[]{"Phone.bans"})) {
            return null;
        }
        return super.getActiveSubscriptionInfo(subId);
    }

    @Override
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        if (!guard.isAllowed("subscription.getActiveSubscriptionInfoList", callerId, new String[]{"Phone.bans"})) {
            // List queries answer a new empty ArrayList when refused, not null, so callers can
            // iterate without a null check; each refusal builds a fresh list the caller may
            // change.
            return new ArrayList<>();
        }
        return super.getActiveSubscriptionInfoList();
    }

    @Override
    public int getActiveSubscriptionInfoCount() {
        if (!guard.isAllowed("subscription.getActiveSubscriptionInfoCount", callerId, new String[]{"Phone.bans"})) {
            // Example: with "Phone.bans" refused on a phone holding two active SIMs, this answers
            // 0, the same as on a phone with no active SIM.
            return 0;
        }
        return super.getActiveSubscriptionInfoCount();
    }

    @Override
    public List<SubscriptionInfo> getAllSubscriptionInfoList() {
        if (!guard.isAllowed("subscription.getAllSubscriptionInfoList", callerId, new String[]{"Phone.bans"})) {
            return new ArrayList<>();
        }
        return super.getAllSubscriptionInfoList();
    }

    @Override
    public List<SubscriptionInfo> getSubscriptionsInGroup(ParcelUuid groupUuid) {
        if (!guard.isAllowed("subscription.getSubscriptionsInGroup", callerId, new String[]{"Phone.bans"})) {
            return new ArrayList<>();
        }
        return super.getSubscriptionsInGroup(groupUuid);
    }

    @Override
    public boolean isActiveSubscriptionId(int subscriptionId) {
        // false on refusal makes every id read as inactive, whatever the system would say.
        if (!guard.isAllowed("subscription.isActiveSubscriptionId", callerId, new String[]{"Phone.bans"})) {
            return false;
        }
        return super.isActiveSubscriptionId(subscriptionId);
    }
}
