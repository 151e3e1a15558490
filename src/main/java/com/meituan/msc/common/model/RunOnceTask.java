/*
 * A Runnable base class whose run calls the subclass's execute at most once per object, however
 * many times or from however many threads run is invoked.
 */
package com.meituan.msc.common.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RunOnceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AtomicBoolean hasRun;

    public RunOnceTask() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15199727)) {
            PatchProxy.accessDispatch(args, this, redirect, 15199727);
            return;
        }
        this.hasRun = new AtomicBoolean(false);
    }

    @Override
    public final void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12801823)) {
            PatchProxy.accessDispatch(args, this, redirect, 12801823);
            return;
        }
        // compareAndSet switches false to true for only one caller, so concurrent runs cannot both
        // reach execute, and any later call finds true and does nothing.
        if (hasRun.compareAndSet(false, true)) {
            execute();
        }
    }

    public abstract void execute();
}
