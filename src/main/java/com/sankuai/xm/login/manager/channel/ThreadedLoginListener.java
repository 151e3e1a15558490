/*
 * Wraps a LoginKickListener so that each callback is turned into a task for the app's thread pool.
 * Each on* method captures its arguments in a Runnable that calls the same method on target. It
 * wraps that Runnable with FirstFrameFilter.wrap and hands it to postTask, which posts it to
 * AppServiceManager.getThreadPool() with 12 as the first argument. The target is called only from
 * inside the posted Runnable, never directly in the callback.
 */
package com.sankuai.xm.login.manager.channel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.trace.FirstFrameFilter;
import com.sankuai.xm.login.beans.LoginInfo;
import com.sankuai.xm.login.manager.LoginKickListener;

public class ThreadedLoginListener implements LoginKickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every relayed callback. It is not checked for null, so a null target fails only
     * when a posted task runs.
     */
    public LoginKickListener target;

    public ThreadedLoginListener(LoginKickListener loginKickListener) {
        Object[] args = {loginKickListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3768207)) {
            PatchProxy.accessDispatch(args, this, redirect, 3768207);
        } else {
            this.target = loginKickListener;
        }
    }

    /**
     * Final, so subclasses cannot change where tasks are posted; every callback below goes through
     * it.
     */
    public final void postTask(Runnable runnable) {
        Object[] args = {runnable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12798101)) {
            PatchProxy.accessDispatch(args, this, redirect, 12798101);
        } else {
            AppServiceManager.getThreadPool().post(12, runnable);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onCode(final int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13278836)) {
            PatchProxy.accessDispatch(args, this, redirect, 13278836);
        } else {
            // The Runnable reads target when it runs, not when it is posted, so it calls whatever
            // target holds at that moment.
            postTask(FirstFrameFilter.wrap(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThreadedLoginListener.this.target.onCode(i);
                }
            }));
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onOnline(final boolean online) {
        // true becomes Byte 1 and false becomes Byte 0 for PatchProxy; the posted task still
        // passes the boolean.
        Object[] args = {new Byte(online ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3054404)) {
            PatchProxy.accessDispatch(args, this, redirect, 3054404);
        } else {
            postTask(FirstFrameFilter.wrap(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThreadedLoginListener.this.target.onOnline(online);
                }
            }));
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onPacket(final int i, final byte[] data) {
        Object[] args = {new Integer(i), data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11661346)) {
            PatchProxy.accessDispatch(args, this, redirect, 11661346);
        } else {
            // Only the array reference is captured. If the caller reuses or changes data before
            // the task runs, the target sees the changed bytes.
            postTask(FirstFrameFilter.wrap(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThreadedLoginListener.this.target.onPacket(i, data);
                }
            }));
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onSeq(final long seq, final int i) {
        Object[] args = {new Long(seq), new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6647527)) {
            PatchProxy.accessDispatch(args, this, redirect, 6647527);
        } else {
            postTask(FirstFrameFilter.wrap(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThreadedLoginListener.this.target.onSeq(seq, i);
                }
            }));
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onUserInfo(final LoginInfo loginInfo) {
        Object[] args = {loginInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9898093)) {
            PatchProxy.accessDispatch(args, this, redirect, 9898093);
        } else {
            // loginInfo is captured as a reference, so the target sees the object's state when the
            // task runs, not when it was posted.
            postTask(FirstFrameFilter.wrap(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThreadedLoginListener.this.target.onUserInfo(loginInfo);
                }
            }));
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginKickListener
    public void onKick(final int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10514153)) {
            PatchProxy.accessDispatch(args, this, redirect, 10514153);
        } else {
            // Kick events take the same posted path; target is typed LoginKickListener, so no
            // instanceof check is needed, unlike in LoginDispatcher.dispatchKick.
            postTask(FirstFrameFilter.wrap(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ThreadedLoginListener.this.target.onKick(i);
                }
            }));
        }
    }
}
