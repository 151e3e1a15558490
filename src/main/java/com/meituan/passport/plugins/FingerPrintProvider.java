/*
 * Wraps a subclass's fetchFingerPrint in several ways of reading it. Two Observable methods run
 * the fetch on the io scheduler. One blocking call returns null on failure, and another returns ""
 * on failure. Each call or subscription runs fetchFingerPrint again, and nothing is cached.
 */
package com.meituan.passport.plugins;

import android.text.TextUtils;

import com.meituan.passport.utils.DebugUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class FingerPrintProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does the actual read, which may be slow; an IOException is its only checked way to report
     * failure.
     */
    public abstract String fetchFingerPrint() throws IOException;

    public final Observable<String> getFingerPrintAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13807155)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13807155);
        }
        // create defers the work, so fetchFingerPrint runs once per subscription on an io thread
        // rather than when this method is called.
        return Observable.<String>create(subscriber -> emitFingerPrint(subscriber)).subscribeOn(Schedulers.io());
    }

    private void emitFingerPrint(final Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, 9729541)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, 9729541);
            return;
        }
        // A subscriber that left before the io thread started gets no events, and no fetch
        // happens.
        if (!subscriber.isUnsubscribed()) {
            try {
                final String fingerPrint = fetchFingerPrint();
                // An empty or null print is only logged for debugging and is still emitted as a
                // normal value.
                if (TextUtils.isEmpty(fingerPrint)) {
                    DebugUtils.d(new IOException("fingerPrint is empty"));
                }
                subscriber.onNext(fingerPrint);
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        }
    }

    public String getFingerPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 269486)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 269486);
        }
        try {
            final String fingerPrint = fetchFingerPrint();
            if (TextUtils.isEmpty(fingerPrint)) {
                DebugUtils.d(new IOException("fingerPrint is empty"));
            }
            return fingerPrint;
        } catch (IOException e) {
            // Logs the error and falls through to null, so callers must check for null as well as
            // empty.
            Utils.logException(getClass(), e);
        }
        return null;
    }

    public Observable<String> getFingerPrintObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5503223)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5503223);
        }
        // Returns the same Observable as getFingerPrintAsync, but this method can be overridden,
        // since that one is final.
        return getFingerPrintAsync();
    }

    public String getFingerPrintOrEmpty(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4468842)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4468842);
        }
        try {
            // Unlike getFingerPrint, nothing is logged; "" replaces only an IOException, and a
            // null from fetchFingerPrint is returned as null.
            return fetchFingerPrint();
        } catch (IOException e) {
            return "";
        }
    }
}
