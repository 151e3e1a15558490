/*
 * Wraps the platform TelecomManager so that each telecom query or action is routed through a
 * PermissionGuard2 before it reaches the system service. The constructor fixes the shared state:
 * the scope, the guard, and a TelecomManager looked up from the application context. Each public
 * method first asks PatchProxy whether a redirect is registered for its method id. If one is, it
 * returns the dispatched result instead of running its own body. Otherwise it returns null or
 * false when no TelecomManager was obtained, and else hands the guard a key string, the scope, a
 * one-entry permission list and an Action whose call() does the actual TelecomManager call.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.meituan.android.privacy.interfaces.SmsManagerGuard;
import com.meituan.android.privacy.interfaces.TelecomManagerGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TelecomProxy implements TelecomManagerGuard, SmsManagerGuard {
    /**
     * Static and shared by all instances; every PatchProxy.isSupport and accessDispatch call in
     * this class passes it together with that method's own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final. It is null when the lookup in the constructor threw, and every method
     * tests it before building an Action.
     */
    public TelecomManager telecomManager;
    /**
     * Passed unchanged as the scope argument of every guard call made by this instance.
     */
    public String scope;
    public PermissionGuard2 guard;

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public TelecomProxy(@NonNull Context context, @NonNull String scope) {
        Object[] args = {context, scope};
        // When a redirect is active, the constructor returns before any field is set, so scope,
        // guard and telecomManager all stay null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 876281)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 876281);
            return;
        }
        this.scope = scope;
        guard = new PermissionGuard2();
        try {
            // The service is looked up from the application context, not the context that was
            // passed in. The cast also sits inside the try, so a failure in either step leaves the
            // field null.
            telecomManager = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
        } catch (Exception e) {
            // telecomManager stays null; every method then returns its default
        }
    }

    @SuppressLint("MissingPermission")
    @Nullable
    @RequiresApi(value = Build.VERSION_CODES.Q)
    @Override
    public PhoneAccountHandle getUserSelectedOutgoingPhoneAccount2() {
        Object[] args = new Object[0];
        // The method id passed here differs for each method. It must match the id that
        // accessDispatch receives on the next line so the check and the dispatch refer to the same
        // redirect.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5572916)) {
            return (PhoneAccountHandle) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5572916);
        }
        // This early return means the guard is never consulted when no TelecomManager exists. The
        // caller gets null, just as it might from the guard.
        if (null == telecomManager) {
            return null;
        }
        // The guard receives a per-method key, the scope and the permission list, and returns
        // whatever it yields. The result can be null.
        return guard.call("telecom.gUSOPAccount", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<PhoneAccountHandle>() {
            @Override
            public PhoneAccountHandle call() {
                // The Action reads the manager through the static accessor when call() runs, not
                // when the Action is created.
                return getTelecomManager(TelecomProxy.this).getUserSelectedOutgoingPhoneAccount();
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public List<PhoneAccountHandle> getCallCapablePhoneAccounts2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10125913)) {
            return (List<PhoneAccountHandle>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10125913);
        }
        if (null == telecomManager) {
            return null;
        }
        // The returned list comes straight from the guard, so callers must handle null as well as
        // an empty list.
        return guard.call("telecom.gCCPAccounts", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<List<PhoneAccountHandle>>() {
            @Override
            public List<PhoneAccountHandle> call() {
                return getTelecomManager(TelecomProxy.this).getCallCapablePhoneAccounts();
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public String getVoiceMailNumber2(final PhoneAccountHandle handle) {
        Object[] args = {handle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16701405)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16701405);
        }
        if (null == telecomManager) {
            return null;
        }
        return guard.call("telecom.gL1Number", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<String>() {
            @Override
            public String call() {
                // The handle argument is forwarded to TelecomManager.getLine1Number, and that
                // string is what the method returns.
                return getTelecomManager(TelecomProxy.this).getLine1Number(handle);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public PhoneAccountHandle getPhoneAccountForPackage(final String packageName) {
        Object[] args = {packageName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6705151)) {
            return (PhoneAccountHandle) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6705151);
        }
        if (null == telecomManager) {
            return null;
        }
        return guard.call("telecom.gDOPAccount", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<PhoneAccountHandle>() {
            @Override
            public PhoneAccountHandle call() {
                // packageName is forwarded to getDefaultOutgoingPhoneAccount. A PhoneAccountHandle
                // or null comes back through the guard.
                return getTelecomManager(TelecomProxy.this).getDefaultOutgoingPhoneAccount(packageName);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(value = Build.VERSION_CODES.O)
    @Override
    public boolean isRinging() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16744591)) {
            // The dispatched Object is cast to Boolean and auto-unboxed.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16744591);
        }
        if (null == telecomManager) {
            return false;
        }
        Boolean isRinging = guard.call("telecom.iIMCall", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<Boolean>() {
            @Override
            public Boolean call() {
                // The Boolean returned here is the result of isInManagedCall.
                return getTelecomManager(TelecomProxy.this).isInManagedCall();
            }
        });
        // The guard may yield null instead of a Boolean. Unboxing that null directly would throw,
        // so it is mapped to false.
        return isRinging == null ? false : isRinging;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.P)
    @Override
    public boolean isInCall2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6495890)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6495890);
        }
        if (null == telecomManager) {
            return false;
        }
        Boolean isInCall = guard.call("telecom.iTSupported", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<Boolean>() {
            @Override
            public Boolean call() {
                // The value returned by isInCall2 is whatever isTtySupported reports, after the
                // same null-to-false mapping below.
                return getTelecomManager(TelecomProxy.this).isTtySupported();
            }
        });
        return isInCall == null ? false : isInCall;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(value = Build.VERSION_CODES.M)
    @Override
    public String getLine1Number2(final PhoneAccountHandle accountHandle) {
        Object[] args = {accountHandle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13153928)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13153928);
        }
        if (null == telecomManager) {
            return null;
        }
        return guard.call("telecom.gVMNumber", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<String>() {
            @Override
            public String call() {
                // The handle is forwarded to getVoiceMailNumber, and its string becomes this
                // method's result.
                return getTelecomManager(TelecomProxy.this).getVoiceMailNumber(accountHandle);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    public void setPhoneAccountEnabled(final boolean enable) {
        // The primitive flag is boxed as a Byte holding 1 for true and 0 for false, so it fits the
        // Object[] that PatchProxy expects. For example, enable=true gives args = {1}.
        Object[] args = {new Byte(enable ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14868290)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14868290);
            return;
        }
        if (null != telecomManager) {
            // The guard's result is discarded because the method is void. When telecomManager is
            // null, nothing happens at all.
            guard.call("telecom.sICScreen", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<Void>() {
                @Override
                public Void call() {
                    // The enable flag is passed on as the argument to showInCallScreen.
                    getTelecomManager(TelecomProxy.this).showInCallScreen(enable);
                    return null;
                }
            });
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public boolean setVoiceMailNumber(final PhoneAccountHandle accountHandle, final String number) {
        Object[] args = {accountHandle, number};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8815837)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8815837);
        }
        if (null == telecomManager) {
            return false;
        }

        // This is the only method that uses callWithOption, with false as the extra trailing
        // argument. Every other method uses call.
        Boolean isSetVoiceMailNumber = guard.callWithOption("telecom.iVMNumber", this.scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<Boolean>() {
            @Override
            public Boolean call() {
                // Both the handle and the number are forwarded to isVoiceMailNumber. The Boolean
                // it returns is the value this method reports.
                return getTelecomManager(TelecomProxy.this).isVoiceMailNumber(accountHandle, number);
            }
        }, false);

        // A null from callWithOption becomes false, so the primitive return never unboxes null.
        return isSetVoiceMailNumber == null ? false : isSetVoiceMailNumber;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public List<PhoneAccountHandle> getSelfManagedPhoneAccounts2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10152585)) {
            return (List<PhoneAccountHandle>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10152585);
        }
        if (null == telecomManager) {
            return null;
        }
        return guard.call("telecom.gSMPAccounts", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<List<PhoneAccountHandle>>() {
            @Override
            public List<PhoneAccountHandle> call() {
                return getTelecomManager(TelecomProxy.this).getSelfManagedPhoneAccounts();
            }
        });
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean isRingingEnabled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10485589)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10485589);
        }
        if (null == telecomManager) {
            return false;
        }
        // The key, the call made and the null handling follow the same pattern as the other
        // Boolean methods. Only the underlying TelecomManager method differs.
        Boolean isInCall = guard.call("telecom.iICall", scope, new String[]{"Phone.bans"}, new PermissionGuard2.Action<Boolean>() {
            @Override
            public Boolean call() {
                // isRingingEnabled reports the result of isInCall.
                return getTelecomManager(TelecomProxy.this).isInCall();
            }
        });
        return isInCall == null ? false : isInCall;
    }

    /**
     * This accessor reads the field at the moment each Action's call() runs. It does no null check
     * of its own and relies on the caller's earlier test.
     */
    public static TelecomManager getTelecomManager(TelecomProxy proxy) {
        return proxy.telecomManager;
    }
}
