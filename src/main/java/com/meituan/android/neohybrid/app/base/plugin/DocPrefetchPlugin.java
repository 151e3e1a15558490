/*
 * Supplies only a view lifecycle for document prefetch: getViewLifecycle returns a new
 * PrefetchLifecycle bound to this plugin, and both other lifecycle getters return null. TAG, read
 * through getTag, is the tag that the prefetch classes use for their reports.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

/**
 * 文档预取插件
 */
public class DocPrefetchPlugin implements NeoPlugin {

  /**
   * Patch hook checked by the PatchProxy calls below; while it is null, the normal method bodies
   * run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holds the simple class name, "DocPrefetchPlugin".
   */
  public static final String TAG = DocPrefetchPlugin.class.getSimpleName();

  public static String getTag() {
    return TAG;
  }

  @Override
  public ContainerLifecycle getContainerLifecycle() {
    // Null means the plugin adds no container-level callbacks.
    return null;
  }

  //在容器onResume的时候进行预拉取
  @Override
  public ViewLifecycle getViewLifecycle() {
    // If a patch is registered for this method id, the patched body runs and its result replaces
    // the normal one.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8649590)) {
      return (ViewLifecycle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8649590);
    }
    // Each call builds a fresh lifecycle, so its config, params and context are never shared
    // between calls.
    return new PrefetchLifecycle(this);
  }

  @Override
  public ContextLifecycle getContextLifecycle() {
    return null;
  }

  //域名列表
  public static final List<String> allowedDomains = Arrays.asList(
    ".portal.example",
    ".cdn-files.example",
    ".preview.example",
    ".internal-tools.example",
    ".travel.example",
    ".mainsite.example",
    ".assets.example",
    ".corp.example",
    ".movies.example",
    ".stays.example",
    ".bikes.example",
    ".bike-share.example",
    ".staging.example",
    ".messenger.example"
  );

  public static final int DEFAULT_COUNT = 5;
}
