/*
 * Declares read access to the device's SIM subscriptions, with every method annotated as needing
 * "Phone.bans". The first four methods need API level LOLLIPOP_MR1 and the last three need Q, so
 * callers must check Build.VERSION.SDK_INT first.
 */
package com.meituan.android.privacy.interfaces;

import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;

import java.util.List;

public interface SubscriptionManagerGuard {

    /**
     * slotIndex is a zero-based SIM slot, and the result is null when no active subscription is in
     * that slot.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    public SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int slotIndex);

    /**
     * subId is a subscription id, not a slot index as in getActiveSubscriptionInfoForSimSlotIndex.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    public SubscriptionInfo getActiveSubscriptionInfo(int subId);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    public List<SubscriptionInfo> getActiveSubscriptionInfoList();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    public int getActiveSubscriptionInfoCount();

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    @NonNull
    public List<SubscriptionInfo> getAllSubscriptionInfoList();

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    @NonNull
    public List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid);

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    public boolean isActiveSubscriptionId(int subscriptionId);
}
