/*
 * Collects extra text messages on top of a runtime exception and provides static reporting
 * helpers. reportMessage and reportCause both route into report. report goes through wrap to reuse
 * or create an InterceptException, adds the message, and throws only when
 * RequestUrlProvider.isDebug() returns true; otherwise the call returns quietly. The list of
 * messages grows through addMessage and is read back with describe.
 */
package com.meituan.android.recce.common.bridge.request.exception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.recce.common.bridge.request.utils.RequestUrlProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 可附加多条消息的运行时异常
 */
public class InterceptException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created empty by each constructor's normal path and only grows after that. Because wrap
     * reuses an existing instance, repeated reports of the same exception keep adding to one list.
     */
    public List<String> messages;

    public InterceptException(String message) {
        super(message);
        if (!PatchProxy.isSupport(new Object[]{message}, this,
                changeQuickRedirect, 14083074)) {
            this.messages = new ArrayList<>();
        } else {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14083074);
        }
    }

    public InterceptException(String message, Throwable e) {
        super(message, e);
        if (!PatchProxy.isSupport(new Object[]{message, e}, this,
                changeQuickRedirect, 12810866)) {
            this.messages = new ArrayList<>();
        } else {
            PatchProxy.accessDispatch(new Object[]{message, e}, this, changeQuickRedirect, 12810866);
        }
    }

    public InterceptException(Throwable e) {
        super(e);
        if (!PatchProxy.isSupport(new Object[]{e}, this,
                changeQuickRedirect, 10260128)) {
            this.messages = new ArrayList<>();
        } else {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 10260128);
        }
    }

    /**
     * 以 cause 为描述新建一个{@link InterceptException}，附加消息后交给 {@link #report(Throwable, String)}
     *
     * @param message 提供附加消息
     */
    public static void reportMessage(@NonNull String cause, @NonNull String message) {
        if (PatchProxy.isSupport(new Object[]{cause, message}, null,
                changeQuickRedirect, 5758348)) {
            PatchProxy.accessDispatch(new Object[]{cause, message}, null, changeQuickRedirect, 5758348);
        } else {
            // The cause text becomes the exception's own message, while message goes into the
            // messages list.
            report(new InterceptException(cause), message);
        }
    }

    /**
     * 将异常包装为{@link InterceptException}并附加消息，调试模式下直接抛出
     *
     * @param message 提供附加消息
     */
    public static void report(@NonNull Throwable cause, String message) {
        if (PatchProxy.isSupport(new Object[]{cause, message}, null,
                changeQuickRedirect, 12574092)) {
            PatchProxy.accessDispatch(new Object[]{cause, message}, null, changeQuickRedirect, 12574092);
        } else {
            // When cause is already an InterceptException, the message is appended to that same
            // object even if nothing is thrown below.
            final InterceptException exception = InterceptException.wrap(cause, message);
            // Outside debug mode, the wrapped exception is dropped and the method returns
            // normally.
            if (RequestUrlProvider.isDebug()) {
                throw exception;
            }
        }
    }

    /**
     * 不附加消息地调用 {@link #report(Throwable, String)}
     */
    public static void reportCause(@NonNull Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{cause}, null,
                changeQuickRedirect, 13396288)) {
            PatchProxy.accessDispatch(new Object[]{cause}, null, changeQuickRedirect, 13396288);
        } else {
            // A null message adds nothing, since addMessage skips empty text.
            report(cause, null);
        }
    }

    /**
     * 已是{@link InterceptException}时复用该实例，否则包装一层，然后附加消息
     */
    public static InterceptException wrap(@NonNull Throwable cause, String message) {
        return PatchProxy.isSupport(new Object[]{cause, message}, null, changeQuickRedirect,
                8380604) ? (InterceptException) PatchProxy.accessDispatch(new Object[]{cause, message}, null
                , changeQuickRedirect, 8380604) : cause instanceof InterceptException ? ((InterceptException) cause)
                .addMessage(message) : new InterceptException(cause).addMessage(message);
    }

    public InterceptException addMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this,
                changeQuickRedirect, 7325036)) {
            return (InterceptException) PatchProxy.accessDispatch(new Object[]{message}, this,
                    changeQuickRedirect, 7325036);
        } else {
            // Null or empty text is skipped, but duplicates are kept in order. Returning this
            // allows chained calls, as in wrap.
            if (!TextUtils.isEmpty(message)) {
                messages.add(message);
            }
            return this;
        }
    }

    /**
     * Uses the list's toString; for example, messages a and b give "[a, b]", and an empty list
     * gives "[]".
     */
    public String describe() {
        return PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect, 1482410) ? (String) PatchProxy.accessDispatch(new Object[0],
                this, changeQuickRedirect, 1482410) : messages.toString();
    }
}
