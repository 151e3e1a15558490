/*
 * Caches a typed interface for a remote binder, looked up through BinderManager by authority and
 * service key. getService returns the cached interface when there is one. Otherwise it fetches the
 * binder, has the subclass wrap it through wrapBinder, and registers a death recipient. That
 * recipient clears the cache, so the next call fetches a fresh binder. getService and clearService
 * share the instance lock.
 */
package com.android.meituan.multiprocess;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class RemoteServiceProxy<T extends IInterface> {
    public String authority;
    public String serviceKey;

    public T service = null;

    public RemoteServiceProxy(String authority, String serviceKey) {
        this.authority = authority;
        this.serviceKey = serviceKey;
    }

    public abstract T wrapBinder(IBinder iBinder);

    public synchronized T getService() {
        if (service != null) {
            return service;
        }
        // A null binder is returned without caching anything, so each later call retries the
        // lookup.
        final IBinder iBinder = BinderManager.getInstance().getBinder(authority, "binder_service", serviceKey,
                MultiProcessConfig.getCallExtras());
        if (iBinder == null) {
            MultiProcessLog.logDebug("get remoteBinder is null");
            return null;
        }
        service = wrapBinder(iBinder);
        if (service != null) {
            try {
                service.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        clearService();
                    }
                }, 0);
            } catch (DeadObjectException e) {
                MultiProcessLog.logDebug("get iBinder is DeadObjectException");
                service = null;
            } catch (RemoteException re) {
                MultiProcessLog.logDebug("get iBinder is " + re.getMessage());
                re.printStackTrace();
            }
        } else {
            MultiProcessLog.logDebug("get iBinder is null");
        }
        return service;
    }

    public synchronized void clearService() {
        service = null;
    }

    @Override
    public void finalize() throws Throwable {
        service = null;
        super.finalize();
    }
}
