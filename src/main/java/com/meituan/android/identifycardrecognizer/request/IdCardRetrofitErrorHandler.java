/*
 * Provides a single Retrofit error handler for the ID card recognizer's requests. getRetrofit
 * hands the base handler the Retrofit that RetrofitProvider builds with the encrypt flag set.
 * handleException looks for PayException codes 401 to 405 and passes them to PayConfig's exception
 * handler as a user-lock case, but only when an Activity can be reached from the callback. Any
 * other exception, and any lock code whose callback gives no Activity, is reported as unhandled.
 * Each method first asks PatchProxy and, when a redirect is registered, returns the redirected
 * result instead of running its own body.
 */
package com.meituan.android.identifycardrecognizer.request;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.retrofit.PayRetrofitHandler;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class IdCardRetrofitErrorHandler extends PayRetrofitHandler {

    /**
     * Set lazily by getInstance; volatile so the double-checked lock below never hands another
     * thread a partly constructed handler.
     */
    public static volatile IdCardRetrofitErrorHandler instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IdCardRetrofitErrorHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 482540)) {
            return (IdCardRetrofitErrorHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 482540);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two handlers.
        if (instance == null) {
            synchronized (IdCardRetrofitErrorHandler.class) {
                if (instance == null) {
                    instance = new IdCardRetrofitErrorHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean handleException(@NonNull RequestCallback requestCallback, Exception e) {
        if (PatchProxy.isSupport(new Object[]{requestCallback, e}, this, changeQuickRedirect, 16190535)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{requestCallback, e}, this, changeQuickRedirect, 16190535);
        }
        // handled stays false and code stays -1 unless a lock code reaches an Activity, so -1 is
        // what gets logged for any non-PayException error.
        boolean handled = false;
        int code = -1;
        if (e instanceof PayException) {
            PayException payException = (PayException) e;
            code = payException.getCode();
            if (isUserLockCode(code)) {
                Activity activity = null;
                // The callback may itself be the UI host. A support Fragment gives its Activity,
                // which is null while detached, and then handling is skipped and false is
                // returned.
                if (requestCallback instanceof Activity) {
                    activity = (Activity) requestCallback;
                } else if (requestCallback instanceof Fragment) {
                    activity = ((Fragment) requestCallback).getActivity();
                }
                if (activity != null) {
                    PayConfig.getExceptionHandler().handleUserLockException(activity, payException.getCode(), payException.getMessage());
                    handled = true;
                }
            }
        }
        // Runs for every exception, handled or not. Message and code are joined with no separator,
        // so message "timeout" with code -1 logs "timeout-1", and a null message logs "null-1".
        PayLogger.logEvent("IdCardRetrofit_isExceptionHandled", e.getMessage() + code);
        return handled;
    }

    @Override
    public Retrofit getRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12702248)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12702248);
        }
        // Requests routed through this handler use the instance built with the encrypting
        // converter flag and EncryptInterceptor.
        return RetrofitProvider.getEncryptedRetrofit();
    }

    public final boolean isUserLockCode(int code) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, 461367)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, 461367);
        }
        // Inclusive range: 401 and 405 return true, while 400 and 406 return false.
        return code == 401 || code == 402 || code == 403 || code == 404 || code == 405;
    }
}
