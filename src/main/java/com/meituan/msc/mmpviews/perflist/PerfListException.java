/*
 * Defines an unchecked exception for the perf list and four nested subclasses, each adding only
 * its own constructors, so a handler can catch the base type for every list failure or one
 * subclass for a single category. Each constructor calls super first and only then checks
 * PatchProxy. When a redirect is supported, the call is forwarded to accessDispatch and returns,
 * so a patch can add behaviour but cannot skip setting the message and cause.
 */
package com.meituan.msc.mmpviews.perflist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends RuntimeException, so neither this type nor its subclasses need a throws clause, and
 * callers are not forced to catch them.
 */
public class PerfListException extends RuntimeException {
    /**
     * Message-only form, so getCause() stays null unless initCause is called later.
     */
    public PerfListException(String message) {
        super(message);
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2869274)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2869274);
            return;
        }
    }

    /**
     * Chains cause so its stack trace is kept under this one.
     */
    public PerfListException(String message, Throwable cause) {
        super(message, cause);
        if (PatchProxy.isSupport(new Object[]{message, cause}, this, changeQuickRedirect, 8288094)) {
            PatchProxy.accessDispatch(new Object[]{message, cause}, this, changeQuickRedirect, 8288094);
            return;
        }
    }

    /**
     * Subclass for state errors; a catch of PerfListException also catches it, so a handler for
     * this subtype must come before one for the base type.
     */
    public static class PerfListStateException extends PerfListException {
        /**
         * Hides the outer class's changeQuickRedirect, so the constructors below read this field
         * and not the one declared at the end of the outer class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public PerfListStateException(String message) {
            super(message);
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2793842)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2793842);
                return;
            }
        }

        public PerfListStateException(String message, Throwable cause) {
            super(message, cause);
            if (PatchProxy.isSupport(new Object[]{message, cause}, this, changeQuickRedirect, 1023429)) {
                PatchProxy.accessDispatch(new Object[]{message, cause}, this, changeQuickRedirect, 1023429);
                return;
            }
        }
    }

    /**
     * Subclass for data errors, shaped exactly like the state subclass, with its own redirect
     * field.
     */
    public static class PerfListDataException extends PerfListException{
        public static ChangeQuickRedirect changeQuickRedirect;

        public PerfListDataException(String message) {
            super(message);
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 7967893)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 7967893);
                return;
            }
        }

        public PerfListDataException(String message, Throwable cause) {
            super(message, cause);
            if (PatchProxy.isSupport(new Object[]{message, cause}, this, changeQuickRedirect, 12370635)) {
                PatchProxy.accessDispatch(new Object[]{message, cause}, this, changeQuickRedirect, 12370635);
                return;
            }
        }
    }

    /**
     * Subclass for render errors, with the same shape as the others.
     */
    public static class PerfListRenderException extends PerfListException{
        public static ChangeQuickRedirect changeQuickRedirect;

        public PerfListRenderException(String message) {
            super(message);
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 80473)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 80473);
                return;
            }
        }

        public PerfListRenderException(String message, Throwable cause) {
            super(message, cause);
            if (PatchProxy.isSupport(new Object[]{message, cause}, this, changeQuickRedirect, 14507644)) {
                PatchProxy.accessDispatch(new Object[]{message, cause}, this, changeQuickRedirect, 14507644);
                return;
            }
        }
    }

    /**
     * Subclass for layout errors, with the same shape as the others.
     */
    public static class PerfListLayoutException extends PerfListException{
        public static ChangeQuickRedirect changeQuickRedirect;

        public PerfListLayoutException(String message) {
            super(message);
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 12669408)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 12669408);
                return;
            }
        }

        public PerfListLayoutException(String message, Throwable cause) {
            super(message, cause);
            if (PatchProxy.isSupport(new Object[]{message, cause}, this, changeQuickRedirect, 11712923)) {
                PatchProxy.accessDispatch(new Object[]{message, cause}, this, changeQuickRedirect, 11712923);
                return;
            }
        }
    }

    /**
     * Redirect read only by the two outer constructors; each nested class reads its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
