/*
 * Lazily builds one shared PreNetworkPrefetcher by reflectively calling the no-argument
 * constructor of MRNPreNetworkManageImpl. It uses double-checked locking on the factory class and
 * a volatile field. If construction throws, the error is logged and a new NoOpPreNetworkPrefetcher
 * is returned without being stored, so the next call tries again.
 */
package com.meituan.android.mrn.prenetwork;

import android.app.Activity;
import android.net.Uri;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.prefetch.MRNPreNetworkManageImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @see PreNetworkPrefetcher
 * @see com.meituan.android.mrn.prefetch.MRNPreNetworkManageImpl
 */
public class PreNetworkManagerFactory {

  /**
   * Stays null until a construction succeeds. Volatile lets the unlocked first check see a fully
   * built object.
   */
  public static volatile PreNetworkPrefetcher instance;
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String IMPL_CLASS_NAME = "com.meituan.android.mrn.prefetch.MRNPreNetworkManageImpl";

  public static PreNetworkPrefetcher getInstance() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 12335584)) {
      return (PreNetworkPrefetcher)
          PatchProxy.accessDispatch(args, null, redirect, 12335584);
    }
    if (instance == null) {
      synchronized (PreNetworkManagerFactory.class) {
        // Re-checked under the lock so two racing callers never both construct the implementation.
        if (instance == null) {
          try {
            instance =
                (PreNetworkPrefetcher)
                    MRNPreNetworkManageImpl.class.getConstructor().newInstance();
          } catch (Throwable e) {
            // Throwable is caught, so errors raised while loading or constructing the class also
            // reach the no-op fallback.
            FLog.v("MRNPreNetworkManagerFactory", "create failed", e);
          }
          // Creation failed: hand out an uncached no-op so a later call can retry
          if (instance == null) {
            return new NoOpPreNetworkPrefetcher();
          }
        }
      }
    }
    return instance;
  }

  public static class NoOpPreNetworkPrefetcher implements PreNetworkPrefetcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void prefetch(Activity activity, Uri uri) {}
  }
}
