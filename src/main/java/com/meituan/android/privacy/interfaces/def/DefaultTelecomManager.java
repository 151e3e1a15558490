/*
 * Gives access to the platform TelecomManager, the phone-account and call-state service, through
 * the TelecomManagerGuard interface. Construction follows the same order as the other guards.
 * ContextHolder receives the context and privacy key, then the service is fetched once from the
 * inherited appContext into a field. Each method checks for a Robust patch first, then forwards to
 * one TelecomManager call with its arguments as given. When the field is null it falls back to
 * null, an empty list, false or no action. Several methods need higher API levels than the
 * constructor, as their annotations state.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.meituan.android.privacy.interfaces.TelecomManagerGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 获取设备上网络电话相关权限
 */
public class DefaultTelecomManager extends ContextHolder implements TelecomManagerGuard {
    // Robust hot-patch entry: when a patch is loaded it takes over the method
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when appContext is null or getSystemService throws; no method retries the lookup.
     */
    public TelecomManager telecomManager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefaultTelecomManager(Context context, String privacyKey) {
        // Runs before the patch check, as Java requires, so ContextHolder is set up even if a
        // patch replaces the rest.
        super(context, privacyKey);
        Object[] args = {context, privacyKey};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9867513)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9867513);
            return;
        }
        if (appContext != null) {
            try {
                // A thrown exception is swallowed, leaving the field null rather than failing
                // construction.
                telecomManager = (TelecomManager) appContext.getSystemService(Context.TELECOM_SERVICE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The SuppressLint annotations in this class only silence lint. Callers must hold any
     * permission the platform calls need, and nothing here catches a SecurityException.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    @Override
    public void setPhoneAccountEnabled(boolean enabled) {
        // The boolean is boxed as a Byte for the patch: true becomes 1, false becomes 0.
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14878127)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14878127);
            return;
        }
        // Without a service the call does nothing, and the caller gets no signal of that.
        if (telecomManager != null)
            telecomManager.showInCallScreen(enabled);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    @Override
    public boolean isRingingEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5372988)) {
            // The patch result is unboxed, so a patch must return a non-null Boolean.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5372988);
        }
        return telecomManager != null && telecomManager.isInCall();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    @Override
    public PhoneAccountHandle getPhoneAccountForPackage(String packageName) {
        // packageName is wrapped for the patch check and otherwise passed to the platform as is.
        Object[] args = {packageName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2458733)) {
            return (PhoneAccountHandle) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2458733);
        }
        // Null when the service is missing.
        return telecomManager == null ? null : telecomManager.getDefaultOutgoingPhoneAccount(packageName);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("MissingPermission")
    @Override
    public boolean isRinging() {
        // No arguments, so an empty array is passed to the patch check.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1485978)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1485978);
        }
        return telecomManager != null && telecomManager.isInManagedCall();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @SuppressLint("MissingPermission")
    @Override
    public boolean isInCall2() {
        // Same empty-array patch check; needs API 28 per its annotation.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2179771)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2179771);
        }
        return telecomManager != null && telecomManager.isTtySupported();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    @Override
    public List<PhoneAccountHandle> getCallCapablePhoneAccounts2() {
        // Restricted to API 23 and up by its annotation.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1281358)) {
            return (List<PhoneAccountHandle>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1281358);
        }
        // A fresh empty list when the service is missing; otherwise the platform's list is
        // returned as received.
        return telecomManager == null ? new ArrayList<PhoneAccountHandle>() : telecomManager.getCallCapablePhoneAccounts();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    @Override
    public boolean setVoiceMailNumber(PhoneAccountHandle accountHandle, String number) {
        // Both arguments are boxed into the array in declaration order.
        Object[] args = {accountHandle, number};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8536247)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8536247);
        }
        return telecomManager != null && telecomManager.isVoiceMailNumber(accountHandle, number);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    @Override
    public String getVoiceMailNumber2(PhoneAccountHandle accountHandle) {
        Object[] args = {accountHandle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8183877)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8183877);
        }
        // Null when the service is missing, so callers must null-check the returned number.
        return telecomManager == null ? null : telecomManager.getVoiceMailNumber(accountHandle);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    @Override
    public String getLine1Number2(PhoneAccountHandle accountHandle) {
        Object[] args = {accountHandle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10153386)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10153386);
        }
        // Also null without a service, so a null here does not show which of the service or the
        // number was unavailable.
        return telecomManager == null ? null : telecomManager.getLine1Number(accountHandle);
    }

    /**
     * Needs API 29; the Nullable annotation marks null as a normal result, including from the
     * fallback.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public PhoneAccountHandle getUserSelectedOutgoingPhoneAccount2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6741344)) {
            return (PhoneAccountHandle) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6741344);
        }
        return telecomManager == null ? null : telecomManager.getUserSelectedOutgoingPhoneAccount();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("MissingPermission")
    @Override
    public List<PhoneAccountHandle> getSelfManagedPhoneAccounts2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3445486)) {
            return (List<PhoneAccountHandle>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3445486);
        }
        // Same empty-list fallback as getCallCapablePhoneAccounts2, but this method needs API 26.
        return telecomManager == null ? new ArrayList<PhoneAccountHandle>() : telecomManager.getSelfManagedPhoneAccounts();
    }
}
