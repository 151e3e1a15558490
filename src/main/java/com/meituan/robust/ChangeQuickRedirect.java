package com.meituan.robust;

/**
 * A hot-patch redirect. A class's static {@code changeQuickRedirect} field holds one when a patch
 * replaces some of its methods; each guarded method then asks it first through {@link PatchProxy}.
 * A method is named by its id: the hash string that the guard passes, or its number as a string.
 */
public interface ChangeQuickRedirect {

    /** Whether this redirect replaces the method {@code methodId}. */
    boolean isSupport(String methodId, Object current, Object[] args);

    /** Runs the replacement of {@code methodId} and answers its result (null for void). */
    Object accessDispatch(String methodId, Object current, Object[] args);
}
