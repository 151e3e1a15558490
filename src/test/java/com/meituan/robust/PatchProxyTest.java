/*
 * Exercises PatchProxy's isSupport and accessDispatch overloads, first with no redirect and then
 * with a ChangeQuickRedirect that accepts a single method id. The int overloads match their number
 * against that id as a decimal string. In the overloads with a static flag, the redirect gets a
 * null receiver when the flag is true.
 */
package com.meituan.robust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatchProxyTest {

    /** Answers for the one method id it replaces and records what it was handed. */
    static class Redirect implements ChangeQuickRedirect {
        final String replaced;
        Object current;
        Object[] args;

        Redirect(String replaced) {
            this.replaced = replaced;
        }

        @Override
        public boolean isSupport(String methodId, Object current, Object[] args) {
            return replaced.equals(methodId);
        }

        @Override
        public Object accessDispatch(String methodId, Object current, Object[] args) {
            this.current = current;
            this.args = args;
            return "patched " + methodId;
        }
    }

    @Test
    public void withoutRedirectTheOriginalBodyRuns() {
        Object[] args = {1};
        assertFalse(PatchProxy.isSupport(args, this, null, 42));
        // Without a redirect every overload reports no support, which is what lets the original
        // body run.
        assertFalse(PatchProxy.isSupport(args, this, null, false, "abc", RobustBitConfig.DEFAULT_VALUE));
        assertFalse(PatchProxy.isSupport(args, this, null, false, "abc", 0L, new Class[]{int.class}, Void.TYPE));
        // With no redirect, accessDispatch returns null.
        assertNull(PatchProxy.accessDispatch(args, this, null, 42));
    }

    @Test
    public void redirectTakesOnlyTheMethodsItReplaces() {
        Redirect redirect = new Redirect("42");
        Object[] args = {"x"};
        // The int 42 matches the id "42", so the number reaches isSupport as its decimal string;
        // 43 does not match.
        assertTrue(PatchProxy.isSupport(args, this, redirect, 42));
        assertFalse(PatchProxy.isSupport(args, this, redirect, 43));
        assertEquals("patched 42", PatchProxy.accessDispatch(args, this, redirect, 42));
        // The redirect receives the caller's own receiver and the very same args array, not
        // copies.
        assertSame(this, redirect.current);
        assertSame(args, redirect.args);
    }

    @Test
    public void staticMethodsAreDispatchedWithoutReceiver() {
        Redirect redirect = new Redirect("hash");
        assertTrue(PatchProxy.isSupport(new Object[0], this, redirect, true, "hash", 0L, new Class[0], Void.TYPE));
        assertEquals("patched hash",
                PatchProxy.accessDispatch(new Object[0], this, redirect, true, "hash", new Class[0], Void.TYPE));
        // With the static flag true, accessDispatch hands the redirect a null receiver.
        assertNull(redirect.current);
        // The same id with the flag false passes this as the receiver.
        PatchProxy.accessDispatch(new Object[0], this, redirect, false, "hash");
        assertSame(this, redirect.current);
    }
}
