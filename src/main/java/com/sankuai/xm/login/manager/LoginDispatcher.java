/*
 * Fans login events out to the LoginListeners held by the app's ListenerService. It is itself a
 * LoginKickListener, so each incoming callback forwards to its dispatch counterpart. That method
 * asks the service for the notifier of LoginListener.class and visits each listener with the same
 * arguments. Listeners are added and removed through getByClass for the same class. The service is
 * looked up once in the constructor, and all methods share it. Kick events reach only listeners
 * that also implement LoginKickListener.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.login.beans.LoginInfo;

public class LoginDispatcher implements LoginKickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up once from AppServiceManager when the dispatcher is constructed; every dispatch and
     * registration goes through this instance.
     */
    public ListenerService loginService;

    public LoginDispatcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect, the constructor returns without looking up the
        // service.
        if (PatchProxy.isSupport(args, this, redirect, 1824267)) {
            PatchProxy.accessDispatch(args, this, redirect, 1824267);
        } else {
            this.loginService = AppServiceManager.getService(ListenerService.class);
        }
    }

    /**
     * Passes the same LoginInfo reference to each listener's onUserInfo; nothing is copied, so
     * changes one listener makes are seen by later ones.
     */
    public void dispatchLoginInfo(final LoginInfo loginInfo) {
        Object[] args = {loginInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3986772)) {
            PatchProxy.accessDispatch(args, this, redirect, 3986772);
        } else {
            // A new visitor is built on each call and captures loginInfo; each visit returns false
            // whatever the listener does.
            this.loginService.getNotifierByClass(LoginListener.class).dispatch(new CollectionUtils.Visitor<LoginListener>() {
                @Override // com.sankuai.xm.base.util.CollectionUtils.Visitor
                public boolean visit(LoginListener loginListener) {
                    loginListener.onUserInfo(loginInfo);
                    return false;
                }
            });
        }
    }

    /**
     * All listeners receive the one data array this method was given, so a listener that writes
     * into it changes what the following listeners read.
     */
    public void dispatchPacket(final int i, final byte[] data) {
        Object[] args = {new Integer(i), data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7205422)) {
            PatchProxy.accessDispatch(args, this, redirect, 7205422);
        } else {
            this.loginService.getNotifierByClass(LoginListener.class).dispatch(new CollectionUtils.Visitor<LoginListener>() {
                @Override // com.sankuai.xm.base.util.CollectionUtils.Visitor
                public boolean visit(LoginListener loginListener) {
                    loginListener.onPacket(i, data);
                    return false;
                }
            });
        }
    }

    /**
     * Forwards the long seq and the int unchanged to each listener's onSeq.
     */
    public void dispatchSeq(final long seq, final int i) {
        Object[] args = {new Long(seq), new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4476285)) {
            PatchProxy.accessDispatch(args, this, redirect, 4476285);
        } else {
            this.loginService.getNotifierByClass(LoginListener.class).dispatch(new CollectionUtils.Visitor<LoginListener>() {
                @Override // com.sankuai.xm.base.util.CollectionUtils.Visitor
                public boolean visit(LoginListener loginListener) {
                    loginListener.onSeq(seq, i);
                    return false;
                }
            });
        }
    }

    /**
     * The boolean is boxed as a Byte for the PatchProxy argument array: true becomes 1 and false
     * becomes 0. Listeners still get the original boolean.
     */
    public void dispatchOnline(final boolean online) {
        Object[] args = {new Byte(online ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10592556)) {
            PatchProxy.accessDispatch(args, this, redirect, 10592556);
        } else {
            this.loginService.getNotifierByClass(LoginListener.class).dispatch(new CollectionUtils.Visitor<LoginListener>() {
                @Override // com.sankuai.xm.base.util.CollectionUtils.Visitor
                public boolean visit(LoginListener loginListener) {
                    loginListener.onOnline(online);
                    return false;
                }
            });
        }
    }

    /**
     * Relays the int to onCode on each listener, with no filtering.
     */
    public void dispatchCode(final int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1145894)) {
            PatchProxy.accessDispatch(args, this, redirect, 1145894);
        } else {
            this.loginService.getNotifierByClass(LoginListener.class).dispatch(new CollectionUtils.Visitor<LoginListener>() {
                @Override // com.sankuai.xm.base.util.CollectionUtils.Visitor
                public boolean visit(LoginListener loginListener) {
                    loginListener.onCode(i);
                    return false;
                }
            });
        }
    }

    /**
     * Unlike the other dispatch methods, this one filters by type. A listener registered only as a
     * LoginListener is visited but skipped, and the visitor returns false on both branches.
     */
    public void dispatchKick(final int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16551735)) {
            PatchProxy.accessDispatch(args, this, redirect, 16551735);
        } else {
            this.loginService.getNotifierByClass(LoginListener.class).dispatch(new CollectionUtils.Visitor<LoginListener>() {
                @Override // com.sankuai.xm.base.util.CollectionUtils.Visitor
                public boolean visit(LoginListener loginListener) {
                    if (loginListener instanceof LoginKickListener) {
                        ((LoginKickListener) loginListener).onKick(i);
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Registers with the largest int priority, Integer.MAX_VALUE; how priority orders delivery is
     * decided by ListenerService.
     */
    public void addListener(LoginListener loginListener) {
        Object[] args = {loginListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14497142)) {
            PatchProxy.accessDispatch(args, this, redirect, 14497142);
        } else {
            this.loginService.getByClass(LoginListener.class).priority(Integer.MAX_VALUE).add(loginListener);
        }
    }

    /**
     * The on* methods below let this class be used wherever a LoginKickListener is expected; each
     * one passes its arguments unchanged to the dispatch method for the same event.
     */
    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onPacket(int i, byte[] data) {
        Object[] args = {new Integer(i), data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15485074)) {
            PatchProxy.accessDispatch(args, this, redirect, 15485074);
        } else {
            dispatchPacket(i, data);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onCode(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10250850)) {
            PatchProxy.accessDispatch(args, this, redirect, 10250850);
        } else {
            dispatchCode(i);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onSeq(long seq, int i) {
        Object[] args = {new Long(seq), new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8315063)) {
            PatchProxy.accessDispatch(args, this, redirect, 8315063);
        } else {
            dispatchSeq(seq, i);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onOnline(boolean online) {
        // Same 1/0 Byte boxing as dispatchOnline, used only for the PatchProxy argument array.
        Object[] args = {new Byte(online ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8785860)) {
            PatchProxy.accessDispatch(args, this, redirect, 8785860);
        } else {
            dispatchOnline(online);
        }
    }

    @Override // com.sankuai.xm.login.manager.LoginListener
    public void onUserInfo(LoginInfo loginInfo) {
        Object[] args = {loginInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8392987)) {
            PatchProxy.accessDispatch(args, this, redirect, 8392987);
        } else {
            dispatchLoginInfo(loginInfo);
        }
    }

    /**
     * Relays to dispatchKick, which delivers only to LoginKickListener implementations.
     */
    @Override // com.sankuai.xm.login.manager.LoginKickListener
    public void onKick(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8431781)) {
            PatchProxy.accessDispatch(args, this, redirect, 8431781);
        } else {
            dispatchKick(i);
        }
    }

    /**
     * Removes through getByClass, the same path addListener registers with; the priority given
     * when adding is not needed here.
     */
    public void removeListener(LoginListener loginListener) {
        Object[] args = {loginListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14129890)) {
            PatchProxy.accessDispatch(args, this, redirect, 14129890);
        } else {
            this.loginService.getByClass(LoginListener.class).remove(loginListener);
        }
    }
}
