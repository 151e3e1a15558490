/*
 * Fronts a lazily created component holder that supplies this host's packet filter; the access
 * checks forward to that filter, and context binding goes to the holder. getComponent builds the
 * holder once under a lock, handing it PacketFilter, the name "mAccess" and this host, while
 * createComponent builds a WhitelistFilter only for that same name and type. Each public method
 * first offers the call to PatchProxy and runs its own body only when no redirect applies.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PacketFilter;
import com.sankuai.xm.base.WhitelistFilter;
import com.sankuai.xm.base.component.ComponentContext;
import com.sankuai.xm.base.component.ContextAware;
import com.sankuai.xm.base.component.IdleTaskScheduler;
import com.sankuai.xm.base.component.EventBus;
import com.sankuai.xm.base.component.anno.Component;

import java.util.concurrent.ConcurrentHashMap;

@Component
public abstract class AbstractComponentHost extends ArenaAbTestConfig implements ContextAware, EventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ConcurrentHashMap<String, Object> attributes;
    /**
     * Volatile so that the unlocked null check in getComponent sees a holder fully published by
     * another thread.
     */
    public volatile IdleTaskScheduler component;
    /**
     * Monitor guarding only the one-time creation of component.
     */
    public Object lock;

    public AbstractComponentHost() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy takes the call, the fields below are left unset here.
        if (PatchProxy.isSupport(args, this, redirect, 7023882)) {
            PatchProxy.accessDispatch(args, this, redirect, 7023882);
            return;
        }
        this.attributes = new ConcurrentHashMap<>();
        this.lock = new Object();
        this.component = null;
    }

    @Override
    public final boolean isAllowed(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Goes through getComponent, so the first check creates the holder; its get() result must
        // be a PacketFilter or the cast fails.
        return PatchProxy.isSupport(args, this, redirect, 2013326) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 2013326)).booleanValue() : ((PacketFilter) getComponent().get()).isAllowed(i);
    }

    @Override
    public <T> T createComponent(String str, Class<T> cls, ComponentContext context) {
        Object[] args = {str, cls, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14181942)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 14181942);
        }
        // Any other name or type yields null; for example ("mAccess", PacketFilter.class) gets a
        // filter, while ("mAccess", Object.class) gets null.
        WhitelistFilter packetFilter = "mAccess".equals(str) && cls == PacketFilter.class ? new WhitelistFilter() : null;
        if (packetFilter instanceof ContextAware) {
            ((ContextAware) packetFilter).bindContext(context);
        }
        // isInstance is false for null, so an unmatched request returns null rather than reaching
        // the cast.
        if (cls.isInstance(packetFilter)) {
            return cls.cast(packetFilter);
        }
        return null;
    }

    @Override
    public boolean isAccepted(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same path as isAllowed, asking the filter's isAccepted instead.
        return PatchProxy.isSupport(args, this, redirect, 13889013) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 13889013)).booleanValue() : ((PacketFilter) getComponent().get()).isAccepted(i);
    }

    @Override // com.sankuai.xm.base.component.ContextAware
    public void bindContext(ComponentContext context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5125095)) {
            PatchProxy.accessDispatch(args, this, redirect, 5125095);
        } else if (context != null) {
            getComponent().bindContext(context);
        }
    }

    public IdleTaskScheduler getComponent() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3589281)) {
            return (IdleTaskScheduler) PatchProxy.accessDispatch(args, this, redirect, 3589281);
        }
        // Double-checked locking: the outer check skips the lock once set, and the inner one stops
        // two threads that both saw null from each creating a holder.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new IdleTaskScheduler(PacketFilter.class, "mAccess", this);
                }
            }
        }
        return this.component;
    }
}
