/*
 * Hooks Recce engine startup into the Neo container's lifecycles as a plugin. Both the view
 * lifecycle's resume callback and the context lifecycle's ready callback log a report line and
 * then call RecceInitializer.init, so init runs each time either callback fires. RecceInitializer
 * hands Recce an AppEnvProvider whose getters read the context's AppInfo when Recce calls them.
 */
package com.meituan.android.neohybrid.kernel.recce;

import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.NeoContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 参见 {@link NeoPlugin} 文档
 */

public class ReccePlugin implements NeoPlugin {
  public static final String TAG = "ReccePlugin";
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public ContainerLifecycle getContainerLifecycle() {
    return null;
  }

  @Override
  public ViewLifecycle getViewLifecycle() {
    // When a Robust patch is registered for this method, PatchProxy runs it and its result
    // replaces the body below; the same guard recurs across the methods of these files.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 518093)) {
      return (ViewLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 518093);
    }
    // Only onResume is overridden, and the adapter supplies the other view callbacks; every resume
    // re-runs init with the container's NeoContext.
    return new ViewLifecycleAdapter() {
      @Override
      public void onResume(ContainerContext containerContext) {
        containerContext.getNeoContext().getServiceManager().getReportService().report("#onInit: init Recce", TAG);
        RecceInitializer.init(containerContext.getNeoContext());
      }
    };
  }

  @Override
  public ContextLifecycle getContextLifecycle() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12419660)) {
      return (ContextLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12419660);
    }
    // Only onContextReady is overridden, so init runs once the context reports ready, independent
    // of the view callback above.
    return new ContextLifecycleAdapter() {
      @Override
      public void onContextReady(NeoContext neoContext) {
        neoContext.getServiceManager().getReportService().report("#onNeoReady: init Recce", TAG);
        RecceInitializer.init(neoContext);
      }
    };
  }

  /**
   * Builds the environment provider Recce reads app, user and location data from.
   */
  public static class RecceInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final NeoContext neoContext) {
      if (PatchProxy.isSupport(new Object[]{neoContext}, null, changeQuickRedirect, 2275274)) {
        PatchProxy.accessDispatch(new Object[]{neoContext}, null, changeQuickRedirect, 2275274);
        return;
      }
      // The provider keeps a reference to appInfo rather than its values, so each getter returns
      // whatever AppInfo reports at the moment Recce asks.
      final AppInfo appInfo = neoContext.getAppInfo();
      Recce.init(neoContext.getApplicationContext(), new AppEnvProvider() {
        @Override
        public String getAppId() {
          // Recce's app id is taken from the access key.
          return appInfo.getAccessKey();
        }

        @Override
        public String getAppName() {
          return appInfo.getAppName();
        }

        @Override
        public String getUserId() {
          return appInfo.getUserId();
        }

        @Override
        public String getAppVersion() {
          return appInfo.getAppVersion();
        }

        @Override
        public String getCityId() {
          return appInfo.getCityId();
        }

        @Override
        public String getUuid() {
          return appInfo.getUuid();
        }

        @Override
        public String getUserToken() {
          return appInfo.getUserToken();
        }

        @Override
        public String getChannel() {
          return appInfo.getAppChannel();
        }

        @Override
        public String getLatitude() {
          return appInfo.getLatitude();
        }

        @Override
        public String getLongitude() {
          return appInfo.getLongitude();
        }

        @Override
        public String getNetworkType() {
          // Network type is a fixed string and is not derived from AppInfo or the device
          // connection.
          return "shark";
        }

        @Override
        public List<String> getExperimentTags() {
          // No experiment tags are supplied.
          return null;
        }
      });
    }
  }
}
