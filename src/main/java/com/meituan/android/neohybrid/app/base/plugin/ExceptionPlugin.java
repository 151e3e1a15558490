/*
 * Supplies a container lifecycle that reacts to a failed request on a full page by opening the
 * configured downgrade URL and then closing the current container and its activity. Each adapter
 * keeps its own downgraded flag, so the redirect happens at most once. A page error also sets that
 * flag and blocks later redirects. No view or context lifecycle is supplied; both getters return
 * null.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.neohybrid.protocol.config.ExceptionConfig;
import com.meituan.android.neohybrid.protocol.container.ConfigHost;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExceptionPlugin implements NeoPlugin {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public ContainerLifecycle getContainerLifecycle() {
    // When PatchProxy reports support for this method id, its dispatched result is returned
    // instead of building the adapter below.
    if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,6277286)) return (ContainerLifecycle)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,6277286);
    return new ContainerLifecycleAdapter(){
      // Belongs to one adapter instance, because every call to getContainerLifecycle builds a new
      // one; once true, onRequestError returns early.
      public boolean downgraded = false;
      @Override
      public void onRequestError(PageContext pageContext, int httpCode, String errMsg) {
        final ContainerContext containerContext = pageContext.getContainerContext();
        final ConfigHost configHost = containerContext.getConfigHost();
        // Without an "exception" plugin config, request errors are ignored.
        ExceptionConfig config = (ExceptionConfig)configHost.getConfig().getPluginConfig("exception");
        if (config == null) {
          return;
        }
        if (downgraded) {
          return;
        }
        if (configHost.getConfig().getPageType().equals("component")) {
          return;
        }
        if (!TextUtils.isEmpty(config.getDowngradeUrl())) {
          Intent intent = new Intent();
          intent.setData(Uri.parse(config.getDowngradeUrl()));
          intent.setAction(Intent.ACTION_VIEW);
          // Limiting the intent to the app's own package means only this app's activities can
          // handle the downgrade URL.
          intent.setPackage(pageContext.getContainerContext().getContext().getPackageName());
          containerContext.getContext().startActivity(intent);
          // Set before the teardown is posted, so a second request error arriving in the meantime
          // starts no further activity.
          downgraded = true;
          // 在主线程销毁当前容器并关闭页面
          new Handler(Looper.getMainLooper()).post(() -> destroyContainer(containerContext));
        }
      }

      private static void destroyContainer(ContainerContext containerContext) {
        containerContext.getContainerView().onDestroy();
        containerContext.getActivity().finish();
      }

      @Override
      public void onPageError(PageContext pageContext, int errCode, String errMsg) {
        super.onPageError(pageContext, errCode, errMsg);
        // Runs after the parent handling and stops any later request error from redirecting this
        // page.
        downgraded = true;
      }

    };
  }

  @Override
  public ViewLifecycle getViewLifecycle() {
    return null;
  }

  @Override
  public ContextLifecycle getContextLifecycle() {
    return null;
  }
}
