/*
 * Declares telecom queries and settings for phone accounts, ringing and call state, with every
 * method annotated as needing "Phone.bans". The required API level ranges from LOLLIPOP to Q
 * depending on the method, so each call needs its own Build.VERSION check.
 */
package com.meituan.android.privacy.interfaces;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telecom.PhoneAccountHandle;

import java.util.List;

public interface TelecomManagerGuard {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission("Phone.bans")
    boolean isRingingEnabled();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission("Phone.bans")
    void setPhoneAccountEnabled(boolean enabled);

    @RequiresApi(api = Build.VERSION_CODES.O)
    @RequiresPermission("Phone.bans")
    boolean isRinging();

    /**
     * Marked nullable, so callers must handle the case where no outgoing account is selected.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    PhoneAccountHandle getUserSelectedOutgoingPhoneAccount2();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    PhoneAccountHandle getPhoneAccountForPackage(String packageName);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    List<PhoneAccountHandle> getCallCapablePhoneAccounts2();

    @RequiresApi(api = Build.VERSION_CODES.O)
    @RequiresPermission("Phone.bans")
    List<PhoneAccountHandle> getSelfManagedPhoneAccounts2();

    /**
     * Both number lookups take the PhoneAccountHandle that picks whose number is read.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    String getVoiceMailNumber2(PhoneAccountHandle accountHandle);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    String getLine1Number2(PhoneAccountHandle accountHandle);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    boolean setVoiceMailNumber(PhoneAccountHandle accountHandle, String number);

    /**
     * Needs API level P, which is higher than the O required by the other call-state query,
     * isRinging.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @RequiresPermission("Phone.bans")
    public boolean isInCall2();
}
