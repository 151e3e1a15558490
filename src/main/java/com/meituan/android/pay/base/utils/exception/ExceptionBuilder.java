/*
 * Builds the message of a RuntimeException piece by piece and then creates the exception with an
 * optional cause. A builder is started by empty() or withCause(), fed through chained add/append
 * calls that each wrap one fragment in angle brackets, and finished by build() or buildOf().
 * buildOf creates the requested subclass by reflection and falls back to build() when that fails,
 * so a call always yields an exception object.
 */
package com.meituan.android.pay.base.utils.exception;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;

/**
 * 链式构建 RuntimeException。
 * {@code RuntimeException} children only.
 * <pre>
 *     {@code
 *     if (null == param) {
 *          throw ExceptionBuilder.withCause(cause)
 *                  .addNull("param", param)
 *                  .addEmpty("link", link)
 *                  .addKeyValue("some_id", id)
 *                  .append("context")
 *                  .build(); // 默认 RuntimeException
 *          throw ExceptionBuilder.withCause(cause)
 *                  .addNull("param", param)
 *                  .append("no data")
 *                  .buildOf(NullPointerException.class); // 构建 NPE
 *     }
 *     }
 * </pre>
 */
public class ExceptionBuilder {
    /**
     * Consulted by PatchProxy.isSupport at the start of every method, constructor included.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accumulates every fragment in call order; build and buildOf read it without clearing it, so
     * calling them twice yields two exceptions with the same text.
     */
    public StringBuilder message;

    /**
     * Attached with initCause only when non-null; null means the built exception has no cause.
     */
    public Throwable cause;

    public ExceptionBuilder(final Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{cause}, this, changeQuickRedirect, 10287444)) {
            PatchProxy.accessDispatch(new Object[]{cause}, this, changeQuickRedirect, 10287444);
            return;
        }

        message = new StringBuilder();
        this.cause = cause;
    }

    /**
     * 默认构建 {@code RuntimeException}。
     */
    public RuntimeException build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14393466)) {
            return (RuntimeException) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14393466);
        }

        // The String-only constructor leaves the cause unset, so the initCause call below succeeds
        // instead of throwing IllegalStateException.
        final RuntimeException e = new RuntimeException(message.toString());
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /**
     * 构造指定的异常实例，必须有 {@code RuntimeException(String)} 的构造方法，否则退回 {@link #build()}。
     */
    public RuntimeException buildOf(final Class<? extends RuntimeException> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, 14498248)) {
            return (RuntimeException) PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect,
                    14498248);
        }

        try {
            // getConstructor finds only a public constructor taking exactly one String; a null
            // clazz throws NullPointerException here, which the catch below also handles.
            final Constructor<? extends RuntimeException> constructor = clazz.getConstructor((String.class));
            final RuntimeException e = constructor.newInstance(message.toString());
            if (cause != null) {
                e.initCause(cause);
            }
            return e;
        } catch (final Exception e) {
            return build();
        }
    }

    /**
     * 构建不带 cause 的 builder。
     */
    public static ExceptionBuilder empty() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16532065)) {
            return (ExceptionBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16532065);
        }
        // Equivalent to withCause(null).
        return new ExceptionBuilder(null);
    }

    public static ExceptionBuilder withCause(final Throwable cause) {
        if (PatchProxy.isSupport(new Object[]{cause}, null, changeQuickRedirect, 16200506)) {
            return (ExceptionBuilder) PatchProxy.accessDispatch(new Object[]{cause}, null, changeQuickRedirect,
                    16200506);
        }
        return new ExceptionBuilder(cause);
    }

    public ExceptionBuilder addEmpty(final String name, final String link) {
        if (PatchProxy.isSupport(new Object[]{name, link}, this, changeQuickRedirect, 4838972)) {
            return (ExceptionBuilder) PatchProxy.accessDispatch(new Object[]{name, link}, this, changeQuickRedirect,
                    4838972);
        }

        // Records only whether the value is null or empty, not the value itself; for example
        // addEmpty("link", "") appends "<link is empty: true>".
        return append(name + " is empty: " + TextUtils.isEmpty(link));
    }

    public ExceptionBuilder addNull(final String name, final Object value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 15449044)) {
            return (ExceptionBuilder) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect,
                    15449044);
        }

        // For example addNull("param", null) appends "<param is null: true>".
        return append(name + " is null: " + (value == null));
    }

    public ExceptionBuilder append(final String next) {
        if (PatchProxy.isSupport(new Object[]{next}, this, changeQuickRedirect, 14324628)) {
            return (ExceptionBuilder) PatchProxy.accessDispatch(new Object[]{next}, this, changeQuickRedirect,
                    14324628);
        }

        // Brackets keep fragments apart; append("a") then append("b") gives "<a><b>".
        message.append("<").append(next).append(">");
        return this;
    }

    public ExceptionBuilder addKeyValue(final String key, final Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 1544874)) {
            return (ExceptionBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect,
                    1544874);
        }

        // The value is turned into text by string concatenation, so null prints as "null";
        // addKeyValue("some_id", 5) appends "<some_id: 5>".
        return append(key + ": " + value);
    }
}
