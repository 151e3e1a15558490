/*
 * Wraps an Android Context to host one Recce bundle run. The constructor builds the packages, the
 * bridge handler, the UI manager, the message queues and a HostThread, then starts that thread.
 * startLoad loads the native library and the offline bundle in parallel and joins both results
 * through a shared two-slot status array; on success runBundle moves to the host thread, builds a
 * HostImplement and passes it the start arguments as binary strings. The destroyed and running
 * flags, hostInterface and the lifecycle listeners are shared between the UI thread and the host
 * thread, and hostInterface is created and dropped under the instance monitor. destroyHost tears
 * everything down for good, while resetHost rebuilds the host and UI manager and loads again.
 */
package com.meituan.android.recce.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dianping.networklog.Logan;
import com.meituan.android.recce.Monitor.MonitorEvent;
import com.meituan.android.recce.Monitor.MonitorStatus;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.bridge.BridgeManager;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.host.HostImplement;
import com.meituan.android.recce.host.HostInterface;
import com.meituan.android.recce.host.HostThread;
import com.meituan.android.recce.host.RecceBridgeHandler;
import com.meituan.android.recce.host.binary.BinWriter;
import com.meituan.android.recce.lifecycle.ArenaAbTestConfig;
import com.meituan.android.recce.offline.OfflineCallback3;
import com.meituan.android.recce.offline.OfflineResource;
import com.meituan.android.recce.offline.RecceOfflineFinder;
import com.meituan.android.recce.offline.RecceOfflineManager3;
import com.meituan.android.recce.offline.ResourceOrigin;
import com.meituan.android.recce.reporter.ReportHelper;
import com.meituan.android.recce.reporter.TagReporter;
import com.meituan.android.recce.so.DynSoLoader;
import com.meituan.android.recce.utils.LogUtils;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.meituan.android.recce.views.annotation.Benchmark;
import com.meituan.android.recce.views.annotation.ThreadConfined;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.RecceLifecycleEventListener;
import com.meituan.android.recce.views.base.rn.core.RecceChoreographer;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.pkg.RecceCorePackage;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.queue.RecceMessageQueueThread;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfiguration;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfigurationImpl;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfigurationSpec;
import com.meituan.android.recce.views.base.rn.root.IRecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.ViewManagerOnDemandReccePackage;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * getSystemService is overridden so that layout inflation is bound to this wrapper rather than to
 * the base context.
 */
public class RecceContext extends ContextWrapper {

  public static final String TAG = "RecceContext";

  /**
   * The list is ordered core package, then packages from Recce.getPackages, then the business
   * package. Both view manager paths walk it in this order.
   */
  private List<ReccePackage> packages;

  /**
   * Named after the bundle, started at the end of the constructor and quit in destroyHost;
   * runBundleInternal always runs on it.
   */
  private HostThread hostThread;

  /**
   * destroyHost sets this to null, so each user copies it to a local or null-checks it before
   * calling handleException.
   */
  @Nullable private RecceInnerExceptionDispatcher exceptionDispatcher;

  @Nullable private RecceBusinessContextCompat businessContext;

  /**
   * Holds a ReccePanicBridgeHandler and is cleared by destroyHost.
   */
  @Nullable private RecceBridgeHandler bridgeHandler;

  /**
   * resetHost replaces it with a fresh module and destroyHost sets it to null; attachRootView uses
   * it without a null check and relies on its destroyed guard.
   */
  @Nullable private RecceUIManagerModule uiManagerModule;

  /**
   * Assigned on the host thread under the instance monitor in runBundleInternal; dropped and
   * cleared by destroyHost and resetHost.
   */
  private HostInterface hostInterface;

  /**
   * Both queue fields are set once by initQueues; the run and assert helpers below go through
   * Assertions.assertNotNull before using them.
   */
  @Nullable private RecceMessageQueueThread uiQueueThread;

  @Nullable private RecceMessageQueueThread nativeModulesQueueThread;

  /**
   * Created on the first LAYOUT_INFLATER_SERVICE request and reused after that.
   */
  @Nullable private LayoutInflater layoutInflater;

  /**
   * Kept weak so this context does not keep the root view alive; it stays null until
   * attachRootView runs.
   */
  private WeakReference<IRecceRootView> rootViewRef;

  private TagReporter reporter;

  /**
   * Copy-on-write, so listeners may be added or removed while a lifecycle dispatch is iterating;
   * adding a listener twice has no effect.
   */
  private CopyOnWriteArraySet<RecceLifecycleEventListener> lifecycleListeners =
      new CopyOnWriteArraySet<>();

  /**
   * BEFORE_CREATE at start and after destroyHost, BEFORE_RESUME after a pause, RESUMED after a
   * resume; addLifecycleListener reads it to decide whether to replay a resume.
   */
  private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

  /**
   * Volatile because the UI thread sets it and the host thread reads it. No shown code sets it
   * back to false once it is true.
   */
  private volatile boolean destroyed = false;

  /**
   * True once runBundleInternal has built the host and is about to call runStart; set to false on
   * failure, on destroy and at the end of a reset.
   */
  private volatile boolean running = false;

  /**
   * The order of these steps matters: reporter and exceptionDispatcher must exist before the
   * bridge handler and UI manager receive them, and packages must exist before createUIManager
   * reads them.
   */
  public RecceContext(Context baseContext, @NonNull RecceBusinessContextCompat businessContext) {
    super(baseContext);
    this.businessContext = businessContext;
    reporter = new TagReporter();
    exceptionDispatcher = new RecceInnerExceptionDispatcher(businessContext);
    packages = createPackages(businessContext);
    bridgeHandler = createBridgeHandler(businessContext, reporter, exceptionDispatcher);
    uiManagerModule = createUIManager(businessContext, packages);
    hostThread = new HostThread(businessContext.getHostRunData().getBundleName());
    // Library mode follows whether the host runs on the UI thread, which HostThread decides for
    // this bundle name.
    businessContext.setLibraryMode(hostThread.isHostRunOnUIThread());

    // This uses up the single allowed initQueues call for queues the default configuration
    // supplies.
    initQueues(RecceQueueConfigurationImpl.create(
        RecceQueueConfigurationSpec.createDefault(),
        exceptionDispatcher));
    // A SoLoader.init failure is logged and reported as INIT_SO_FAILED but not rethrown, so
    // construction finishes either way.
    try {
      SoLoader.init(businessContext.getContext(), false);
    } catch (Throwable e) {
      Logan.w("RecceInstanceManager: initReactEnv SoLoader.init exception " + LogUtils.stackTraceOf(e),
          3,
          new String[] {"Recce-Android"});
      RecceInnerExceptionDispatcher dispatcher = exceptionDispatcher;
      if (dispatcher != null) {
        dispatcher.handleException(RecceException.INIT_SO_FAILED, e);
      }
    }
    // The choreographer is initialized only when the constructor runs on the UI thread and is
    // skipped otherwise.
    if (UiThreadUtil.isOnUiThread()) {
      RecceChoreographer.initialize();
    }

    // The thread starts last, after every field it may touch has been assigned.
    hostThread.start();
  }

  /**
   * Throws IllegalStateException if either queue is already set, so configured queues cannot be
   * swapped.
   */
  public void initQueues(@NonNull final RecceQueueConfiguration configuration) {
    if (uiQueueThread != null || nativeModulesQueueThread != null) {
      throw new IllegalStateException("Message queue threads already initialized");
    }
    uiQueueThread = configuration.getUIQueueThread();
    nativeModulesQueueThread = configuration.getNativeModulesQueueThread();
  }

  /**
   * The last step of a load. The weak reference lets a pending load finish without keeping a
   * destroyed context alive.
   */
  public static class RunBundleCallback implements LoadCallback {

    private WeakReference<RecceContext> contextRef;

    public RunBundleCallback(RecceContext context) {
      this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onLoaded(boolean success, @Nullable ResourceOrigin.ConfigEntry origin) {
      new StringBuilder().append("success ").append(success).append(" thread ").append(Thread.currentThread());
      final RecceContext recceContext = contextRef.get();
      // If the context has been collected, the result is dropped.
      if (recceContext == null) {
        return;
      }
      new StringBuilder().append("RecceRootView runBundle end, success is ").append(success);
      // runBundle ignores failures, so only a success leads to work on the host thread.
      recceContext.runBundle(recceContext.getHostRunData(), success, origin);
    }
  }

  /**
   * Adapts offline manager callbacks to LoadCallback. On success it writes the version and path
   * into HostRunData before it forwards the result.
   */
  public static class OfflineResourceCallback implements OfflineCallback3 {
    private LoadCallback callback;
    private WeakReference<RecceContext> contextRef;

    public OfflineResourceCallback(RecceContext context, LoadCallback callback) {
      this.contextRef = new WeakReference<>(context);
      this.callback = callback;
    }

    /**
     * The wrapped callback hears of the failure even when the context is gone; only the exception
     * report needs the context.
     */
    @Override
    public void onError(String errorMessage) {
      Logan.w("ResourceReadyCallback: onResourceError errorMessage is "
          + errorMessage,
          3,
          new String[] {"Recce-Android"});
      if (callback != null) {
        callback.onLoaded(false, null);
      }
      reportError(errorMessage);
      new StringBuilder().append("loadOffline onResourceError, errorMessage is ").append(errorMessage);
    }

    /**
     * Does nothing if the context was collected or destroyHost already cleared its dispatcher.
     */
    private void reportError(String errorMessage) {
      final RecceContext recceContext = contextRef.get();
      if (recceContext == null) {
        return;
      }
      final RecceInnerExceptionDispatcher dispatcher = recceContext.exceptionDispatcher;
      if (dispatcher == null) {
        return;
      }
      dispatcher.handleException(
          RecceException.OFFLINE_RESOURCE_FAILED, new Throwable(errorMessage));
    }

    @Override
    public void onLoaded(String path,
        String offlineVersion,
        ResourceOrigin.ConfigEntry origin) {
      final RecceContext recceContext = contextRef.get();
      // Even without a context, failure is forwarded so that the join in startLoad records a
      // result for the bundle slot.
      if (recceContext == null) {
        if (callback != null) {
          callback.onLoaded(false, null);
        }
        return;
      }
      final HostRunData data = recceContext.getHostRunData();
      // Missing run data counts as a failed load and is also reported as OFFLINE_RESOURCE_FAILED.
      if (data == null) {
        reportError("hostRunData == null");
        if (callback != null) {
          callback.onLoaded(false, null);
        }
        return;
      }
      // The path must be stored before success is signalled, because runBundleInternal passes
      // getHostRunData().getPath() to HostImplement.
      data.setBundleVersion(offlineVersion);
      data.setPath(path);
      if (callback != null) {
        callback.onLoaded(true, origin);
      }
      new StringBuilder().append("loadOffline onResourceReady, path is ").append(path)
          .append(" offlineVersion is ").append(offlineVersion);
    }
  }


  /**
   * A normal run loads by bundle name and bundle info. A rebuild instead asks for the version
   * stored earlier by reportBundleVersion, read through getOfflineBundleVersion.
   */
  private void loadOfflineBundle(LoadCallback callback) {
    HostRunData data = businessContext.getHostRunData();
    if (!data.isRebuild()) {
      RecceOfflineManager3.loadOffline(businessContext.getContext(),
          data.getBundleName(),
          data.getBundleInfo(),
          new OfflineResourceCallback(this, callback));
    } else {
      RecceOfflineManager3.loadOfflineBundleInfo(businessContext.getContext(),
          data.getBundleName(),
          getOfflineBundleVersion(),
          new OfflineResourceCallback(this, callback));
    }
  }

  public interface SoLoadCallback {
    void onSoLoaded(boolean success);
  }

  public interface LoadCallback {
    void onLoaded(boolean success, @Nullable ResourceOrigin.ConfigEntry origin);
  }

  /**
   * Reports the result of an availability check with the file's version, business id, path and
   * hash under recce_offline_file_available_check.
   */
  static void reportOfflineFileAvailable(RecceContext recceContext,
      OfflineResource offlineFile,
      Context context,
      boolean success) {
    new StringBuilder().append("asyncForceCheckAvailable ").append(offlineFile).append(" success ").append(success);
    HashMap<String, Object> extraMap = new HashMap<>();
    extraMap.put("status", success ? "success" : "fail");
    extraMap.put("wasm_version", offlineFile.getVersion());
    extraMap.put("wasm_name", offlineFile.getBusinessId());
    extraMap.put("file_path", offlineFile.getFilePath(context.getApplicationContext()));
    extraMap.put("hash", offlineFile.getHash(context.getApplicationContext()));
    ReportHelper.report(recceContext.getBusinessContext(), "recce_offline_file_available_check", extraMap);
  }

  /**
   * Finds the offline file for the current bundle name and path and starts an asynchronous
   * availability check whose result is reported. If no file is found, nothing is checked.
   */
  private void prepareOfflineBundle(HostRunData data) {
    final RecceBusinessContextCompat compat = businessContext;
    if (compat == null) {
      return;
    }
    final Context inner = compat.getContext();
    if (inner == null) {
      return;
    }
    OfflineResource offlineFile = RecceOfflineFinder.findOfflineFile(inner.getApplicationContext(),
        data.getBundleName(),
        data.getPath());
    if (offlineFile != null) {
      offlineFile.checkAvailable(inner.getApplicationContext(),
          success -> reportOfflineFileAvailable(this, offlineFile, inner, success));
    }
  }

  /**
   * Starts both loads at once. Each result fills its slot, and the one that arrives second sees
   * the other slot non-null and fires the callback once with the AND of both. Example: the library
   * succeeds first, so slot 0 is true and slot 1 is still null, so the callback waits; the bundle
   * then fails, so slot 1 is false and onLoaded(false) is called.
   */
  private void startLoad(final RunBundleCallback callback) {
    // [0]: so loaded, [1]: bundle loaded; null while still pending
    final Boolean[] loadStatus = new Boolean[] {null, null};
    // Holds the bundle's origin so that it can still be passed on if the library result arrives
    // after the bundle result.
    final ResourceOrigin.ConfigEntry[] origin = new ResourceOrigin.ConfigEntry[1];
    businessContext.getMonitor().report(MonitorEvent.RECCE_SO_START, MonitorStatus.SUCCESS);
    businessContext.getMonitor().report(MonitorEvent.RECCE_BUNDLE_START, MonitorStatus.SUCCESS);
    loadSoAndBundle(success -> onSoLoadResult(this, loadStatus, callback, origin, success));
    loadOfflineBundle((success, entry) -> onBundleLoadResult(this, loadStatus, callback, origin, success, entry));
  }

  /**
   * Static so the lambda passes the context in explicitly; it records the library result and
   * completes the join only if the bundle result is already in.
   */
  static void onSoLoadResult(RecceContext recceContext,
      Boolean[] loadStatus,
      RunBundleCallback callback,
      ResourceOrigin.ConfigEntry[] origin,
      boolean success) {
    loadStatus[0] = success;
    MonitorStatus status = success ? MonitorStatus.SUCCESS : MonitorStatus.FAIL;
    recceContext.businessContext.getMonitor().report(MonitorEvent.RECCE_SO_END, status);
    if (loadStatus[1] != null && callback != null) {
      callback.onLoaded(loadStatus[0] && loadStatus[1], origin[0]);
    }
  }

  /**
   * Stores the origin before checking the library slot, so a later library result forwards the
   * same entry.
   */
  static void onBundleLoadResult(RecceContext recceContext,
      Boolean[] loadStatus,
      RunBundleCallback callback,
      ResourceOrigin.ConfigEntry[] origin,
      boolean success,
      ResourceOrigin.ConfigEntry entry) {
    loadStatus[1] = success;
    MonitorStatus status = success ? MonitorStatus.SUCCESS : MonitorStatus.FAIL;
    recceContext.businessContext.getMonitor().report(MonitorEvent.RECCE_BUNDLE_END, status);
    origin[0] = entry;
    if (loadStatus[0] != null && callback != null) {
      callback.onLoaded(loadStatus[0] && loadStatus[1], entry);
    }
  }

  /**
   * Loads only the native library through DynSoLoader; the start time lets onSoLoadEnd report how
   * long it took in milliseconds.
   */
  private void loadSoAndBundle(@NonNull SoLoadCallback callback) {
    long start = System.currentTimeMillis();
    reportSoLoadStart();
    DynSoLoader.load((success, soType, message) -> onSoLoadEnd(this, start, callback, success, soType, message));
  }

  /**
   * On success it reports with the duration, calls onPause on each plugin, signals the join and
   * then calls notifyReady on the lifecycle. On failure it signals the join first and then reports
   * the library as unavailable.
   */
  static void onSoLoadEnd(RecceContext recceContext,
      long start, SoLoadCallback callback,
      boolean success,
      DynSoLoader.DynSoSource soType,
      String message) {
    new StringBuilder().append("RecceRootView loadSo end, success is ").append(success).append(" soType is ")
        .append(soType).append(" message is ").append(message);
    if (success) {
      recceContext.reportSoLoadSuccess(soType,
          message,
          System.currentTimeMillis() - start);
      for (ReccePlugin plugin : recceContext.businessContext.getPlugins()) {
        plugin.onPause();
      }
      if (callback != null) {
        callback.onSoLoaded(true);
      }
      recceContext.businessContext.getLifecycle().notifyReady();
    } else {
      if (callback != null) {
        callback.onSoLoaded(false);
      }
      recceContext.reportSoUnavailable(message);
    }
  }

  /**
   * The state is set before listeners run. A RuntimeException from one listener goes to
   * handleError, so the remaining listeners are still called.
   */
  public void onHostPause() {
    lifecycleState = LifecycleState.BEFORE_RESUME;
    for (RecceLifecycleEventListener listener : lifecycleListeners) {
      try {
        listener.onHostPause();
      } catch (RuntimeException e) {
        handleError(e);
      }
    }
  }

  /**
   * Works like onHostPause, but moves to RESUMED and calls onHostResume.
   */
  public void onHostResume() {

    lifecycleState = LifecycleState.RESUMED;
    for (RecceLifecycleEventListener listener : lifecycleListeners) {
      try {
        listener.onHostResume();
      } catch (RuntimeException e) {
        handleError(e);
      }
    }
  }

  /**
   * Posted to the UI thread from the catch in runBundleInternal; it reports INIT_HOST_FAILED
   * unless the dispatcher was already cleared.
   */
  static void onHostInitFailed(RecceContext recceContext, Throwable throwable) {
    RecceInnerExceptionDispatcher dispatcher = recceContext.exceptionDispatcher;
    if (dispatcher != null) {
      dispatcher.handleException(RecceException.INIT_HOST_FAILED, throwable);
    }
  }

  /**
   * Destroys this instance; it cannot be used afterwards.
   */

  @ThreadConfined("UI")
  public void destroyHost() {
    // A second call returns at once. The synchronized block shares the monitor that
    // runBundleInternal holds while creating HostImplement, so a concurrent run either sees
    // destroyed and skips creation or creates first and has its host dropped here.
    UiThreadUtil.assertOnUiThread();

    if (destroyed) {
      return;
    }

    synchronized (this) {
      destroyed = true;
      running = false;

      if (hostInterface != null) {
        hostInterface.drop();
        hostInterface = null;
      }
    }
    // Listeners are told of destruction only after the host has been dropped.
    lifecycleState = LifecycleState.BEFORE_CREATE;
    for (RecceLifecycleEventListener listener : lifecycleListeners) {
      try {
        listener.onHostDestroy();
      } catch (RuntimeException e) {
        handleError(e);
      }
    }
    if (uiManagerModule != null) {
      uiManagerModule.destroy();
      uiManagerModule = null;
    }
    hostThread.quit();
    // These fields are cleared last; the getters then return null, and handleError and the report
    // helpers skip their work.
    exceptionDispatcher = null;
    bridgeHandler = null;
    reporter = null;
  }

  /**
   * Errors after destroy are dropped; before that they are reported as RECCE_CONTEXT_ERROR.
   */
  public void handleError(Exception error) {
    if (destroyed) {
      return;
    }
    RecceInnerExceptionDispatcher dispatcher = exceptionDispatcher;
    if (dispatcher != null) {
      dispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, error);
    }
  }

  /**
   * Only the native-modules queue has its statistics reset.
   */
  public void resetQueuePerfStats() {
    if (nativeModulesQueueThread != null) {
      nativeModulesQueueThread.resetPerfStats();
    }
  }

  /**
   * Returns the base context when it is an Activity.
   *
   * @return null if the base context is not an Activity.
   */
  @Nullable
  public Activity getCurrentActivity() {
    Context context = getBaseContext();
    if (context instanceof Activity) {
      return (Activity) context;
    }
    return null;
  }

  /**
   * This and the following queue helpers need initQueues to have supplied the matching queue and
   * fail through Assertions.assertNotNull otherwise.
   */
  public void runOnNativeModulesQueue(Runnable runnable) {
    Assertions.assertNotNull(nativeModulesQueueThread).runOnQueue(runnable);
  }

  public void runOnUIQueue(Runnable runnable) {
    Assertions.assertNotNull(uiQueueThread).runOnQueue(runnable);
  }

  public boolean isOnNativeModulesThread() {
    return Assertions.assertNotNull(nativeModulesQueueThread).isOnThread();
  }

  public boolean isOnUIThread() {
    return Assertions.assertNotNull(uiQueueThread).isOnThread();
  }

  public void assertOnNativeModulesThread() {
    Assertions.assertNotNull(nativeModulesQueueThread).assertIsOnThread();
  }

  public void assertOnNativeModulesThread(String message) {
    Assertions.assertNotNull(nativeModulesQueueThread).assertIsOnThread(message);
  }

  public void assertOnUIThread() {
    Assertions.assertNotNull(uiQueueThread).assertIsOnThread();
  }

  /**
   * The success flag is the AND of the library and bundle results from startLoad.
   */
  @Benchmark(tagName = "Recce.Java.runBundle")
  public void runBundle(HostRunData data, boolean success, @Nullable ResourceOrigin.ConfigEntry origin) {

    if (!success) {
      return;
    }
    runBundleAsync(data, origin);
  }

  private void runBundleAsync(HostRunData data, @Nullable ResourceOrigin.ConfigEntry origin) {
    // The work is queued on the host thread and runs there as runBundleInternal.
    hostThread.execute(() -> runBundleOnHost(this, data, origin));
  }

  /**
   * Runs on the host thread and steps through the start: the lifecycle's startBundle is posted to
   * the UI thread, the host is created, startHost is posted, running is set, runStart is invoked
   * and stopBundle is posted. Any Throwable clears running and reports the failure on the UI
   * thread.
   */
  private void runBundleInternal(HostRunData data, @Nullable ResourceOrigin.ConfigEntry origin) {
    if (destroyed || data == null) {
      return;
    }
    try {
      final ArenaAbTestConfig lifecycle = businessContext.getLifecycle();
      UiThreadUtil.runOnUiThread(() -> startLifecycleBundle(lifecycle, data, origin));
      businessContext.getMonitor().report(MonitorEvent.RECCE_BIZ_START, MonitorStatus.SUCCESS);
      businessContext.getMonitor().report(MonitorEvent.RECCE_FOUNDATION_END, MonitorStatus.SUCCESS);
      // Checked again under the monitor because destroyHost may have run since the first check.
      synchronized (this) {
        if (destroyed) {
          return;
        }
        this.hostInterface = new HostImplement(
            uiManagerModule,
            bridgeHandler,
            businessContext.getHostRunData().getPath(),
            hostThread);
      }
      businessContext.getMonitor().report(MonitorEvent.RECCE_WASM_START, MonitorStatus.SUCCESS);
      UiThreadUtil.runOnUiThread(lifecycle::startHost);
      // Set before runStart, so a listener added while the bundle starts already gets a resume
      // replay.
      running = true;
      invokeRunStart(data.getComponent(),
          data.getBusinessData(),
          data.getRootViewURL(),
          data.getSavedInstanceState(),
          origin);
      businessContext.getMonitor().report(MonitorEvent.RECCE_WASM_END, MonitorStatus.SUCCESS);
      UiThreadUtil.runOnUiThread(lifecycle::stopBundle);
      Logan.w("RecceCatalystInstanceImpl: runBundle", 3, new String[] {"Recce-Android"});
    } catch (Throwable error) {
      running = false;
      UiThreadUtil.runOnUiThread(() -> onHostInitFailed(this, error));
      Logan.w("RecceCatalystInstanceImpl: runBundle " + LogUtils.stackTraceOf(error),
          3,
          new String[] {"Recce-Android"});
    }
  }

  /**
   * Maps origin to use_offline_bundle: LATEST_NET or NET gives 2, PRESET or PRESET_CACHE gives 0,
   * NET_CACHE gives 1, and anything else, null included, gives 9. Example: with NET origin, a page
   * URL gains use_offline_bundle=2. If parsing throws, for example because Uri.parse receives
   * null, the input is returned unchanged.
   */
  private String withOfflineParam(String url, @Nullable ResourceOrigin.ConfigEntry origin) {
    int mode;

    try {
      mode =
          origin == ResourceOrigin.ConfigEntry.LATEST_NET || origin == ResourceOrigin.ConfigEntry.NET ? 2 : origin
              == ResourceOrigin.ConfigEntry.PRESET || origin == ResourceOrigin.ConfigEntry.PRESET_CACHE ? 0 : origin
              == ResourceOrigin.ConfigEntry.NET_CACHE ? 1 : 9;
      Uri parse = Uri.parse(url);
      parse = parse.buildUpon()
          .appendQueryParameter("use_offline_bundle", String.valueOf(mode))
          .build();
      url = parse.toString();
    } catch (Exception e) {
      e.getMessage();
    }
    return url;
  }

  /**
   * A non-empty saved state is restored before runStart. The start payload then holds three
   * strings in this order: URL, business data, component name, with each null written as an empty
   * string.
   */
  private void invokeRunStart(String name,
      String businessData,
      String url,
      String componentValue,
      @Nullable ResourceOrigin.ConfigEntry origin) {
    new StringBuilder().append("runStart:  businessData: ").append(businessData)
        .append(" savedInstanceState: ").append(componentValue);
    if (!TextUtils.isEmpty(componentValue) && hostInterface != null) {
      BinWriter savedInstanceStateWriter = new BinWriter();
      savedInstanceStateWriter.putString(componentValue);
      hostInterface.restoreRecceInstanceState(savedInstanceStateWriter.asBytes());
    }

    String newUrl = withOfflineParam(url, origin);
    BinWriter inWriter = new BinWriter();
    inWriter.putString(newUrl == null ? "" : newUrl);
    if (businessData == null) {
      businessData = "";
    }

    inWriter.putString(businessData);
    if (name == null) {
      name = "";
    }

    inWriter.putString(name);
    if (hostInterface != null) {
      hostInterface.runStart(inWriter.asBytes());
    }
  }

  /**
   * Reports a start record with the device ABI, whether the process is 64- or 32-bit, and the
   * bundle name.
   */
  private void reportSoLoadStart() {
    RecceBusinessContextCompat compat = businessContext;
    if (compat == null) {
      return;
    }
    compat.getMonitor().report(MonitorEvent.RECCE_SO_START, MonitorStatus.SUCCESS);
    HostRunData data = businessContext.getHostRunData();
    HashMap<String, Object> extraMap = new HashMap<>();
    extraMap.put("status", "start");
    extraMap.put("cpu_abi", DynSoLoader.getCpuAbi());
    extraMap.put("app_abi",
        ProcessUtils.is64Bit() ? "64" : "32"); // 应用运行在32位还是64位，可以安装对应的so到libs目录

    extraMap.put("wasm_name", data.getBundleName());
    ReportHelper.report(businessContext, "recce_so_load", extraMap);
  }

  /**
   * Skipped after destroy. It reports RECCE_SO_UN_AVAILABLE with a fresh Throwable, the ABI
   * details, the bundle name and the loader's message.
   */
  private void reportSoUnavailable(String message) {
    if (exceptionDispatcher == null) {
      return;
    }
    HostRunData data = businessContext.getHostRunData();
    HashMap<String, Object> extraMap = new HashMap<>();
    extraMap.put("cpu_abi", DynSoLoader.getCpuAbi()); // 设备的cpu型号 arm armv7
    extraMap.put("app_abi", ProcessUtils.is64Bit() ? "64" : "32"); // 应用运行在32位还是64位，可以安装对应的so到libs目录
    extraMap.put("wasm_name", data.getBundleName());
    extraMap.put("errorMessage", message);
    exceptionDispatcher.handleException(
        RecceException.RECCE_SO_UN_AVAILABLE, new Throwable(), extraMap);
  }

  /**
   * A null soType is reported as UnKnown. The duration is in milliseconds, measured from
   * loadSoAndBundle.
   */
  private void reportSoLoadSuccess(DynSoLoader.DynSoSource soType, String message, long duration) {
    RecceBusinessContextCompat compat = businessContext;
    if (compat == null) {
      return;
    }
    HostRunData data = businessContext.getHostRunData();
    HashMap<String, Object> extraMap = new HashMap<>();
    extraMap.put("status", "success");
    soType = soType == null ? DynSoLoader.DynSoSource.UnKnown : soType;
    extraMap.put("cpu_abi", DynSoLoader.getCpuAbi()); // 设备的cpu型号 arm armv7
    extraMap.put("app_abi",
        ProcessUtils.is64Bit() ? "64" : "32"); // 应用运行在32位还是64位，可以安装对应的so到libs目录

    extraMap.put("soType", soType.name());
    extraMap.put("wasm_name", data != null ? data.getBundleName() : "");
    extraMap.put("duration", duration);
    extraMap.put("message", message);

    ReportHelper.report(businessContext, "recce_so_load", extraMap);
  }

  /**
   * Static bridge so the host-thread lambda passes the context in explicitly.
   */
  static void runBundleOnHost(RecceContext recceContext,
      HostRunData data,
      ResourceOrigin.ConfigEntry origin) {
    recceContext.runBundleInternal(data, origin);
  }

  /**
   * Passes the bundle version and name and the resource origin to the lifecycle; it is posted to
   * the UI thread.
   */
  static void startLifecycleBundle(ArenaAbTestConfig lifecycle,
      HostRunData data,
      ResourceOrigin.ConfigEntry origin) {
    lifecycle.startBundle(data.getBundleVersion(), data.getBundleName(), origin);
  }

  /**
   * The business package, if any, comes last.
   */
  private List<ReccePackage> createPackages(RecceBusinessContextCompat businessContext) {
    List<ReccePackage> packages = new ArrayList<>();
    packages.add(new RecceCorePackage());
    packages.addAll(Recce.getPackages());
    ReccePackage rp = businessContext.getReccePackage();
    if (rp != null) {
      packages.add(rp);
    }
    return packages;
  }

  /**
   * In lazy mode view managers are resolved by name on demand through packages that support it.
   * Otherwise every manager is created up front by createViewManagers.
   */
  private RecceUIManagerModule createUIManager(RecceBusinessContextCompat businessContext,
      List<ReccePackage> packages) {
    if (businessContext.isLazyViewManagersEnabled()) {
      final RecceUIManagerModule.ViewManagerResolver viewManagerResolver =
          new RecceUIManagerModule.ViewManagerResolver() {

        @Nullable @Override
        public RecceViewManager getViewManager(String viewManagerName) {
          // The first on-demand package that returns a manager for the name wins, in package
          // order.
          for (ReccePackage pkg : packages) {
            if (pkg instanceof ViewManagerOnDemandReccePackage) {
              RecceViewManager viewManager =
                  ((ViewManagerOnDemandReccePackage) pkg).createViewManager(RecceContext.this,
                      viewManagerName);

              if (viewManager != null) {
                return viewManager;
              }
            }
          }

          return null;
        }

        @Override
        public List<String> getViewManagerNames() {
          // A set removes names repeated across packages, so the returned list has no fixed order.
          Set<String> uniqueNames = new HashSet<>();

          for (ReccePackage pkg : packages) {
            if (pkg instanceof ViewManagerOnDemandReccePackage) {
              List<String> names =
                  ((ViewManagerOnDemandReccePackage) pkg).getViewManagerNames(RecceContext.this);
              if (names != null) {
                uniqueNames.addAll(names);
              }
            }
          }

          return new ArrayList<>(uniqueNames);
        }
      };

      return new RecceUIManagerModule(this,
          viewManagerResolver,
          this.businessContext.getUIManagerConfig(),
          exceptionDispatcher);
    } else {
      return new RecceUIManagerModule(this,
          createViewManagers(),
          this.businessContext.getUIManagerConfig(),
          exceptionDispatcher);
    }
  }

  /**
   * Collects managers from every package and then from every plugin. A name seen twice anywhere
   * throws IllegalStateException naming the class that supplied it. Example: if two packages both
   * return a manager named View, the second one throws.
   */
  private List<RecceViewManager> createViewManagers() {
    List<RecceViewManager> allViewManagers = new ArrayList<>();
    Set<String> viewManagerNames = new HashSet<>();
    for (ReccePackage pkg : packages) {
      List<RecceViewManager> viewManagers = pkg.registerViewManagers(this);
      if (viewManagers == null || viewManagers.size() == 0) {
        continue;
      }
      for (RecceViewManager viewManager : viewManagers) {
        if (viewManagerNames.contains(viewManager.getName())) {
          throw new IllegalStateException("ViewManager has already contained for "
              + viewManager.getName()
              + " of "
              + pkg.getClass()
              .toString());
        }

        viewManagerNames.add(viewManager.getName());
      }

      allViewManagers.addAll(viewManagers);
    }
    if (businessContext != null) {
      for (ReccePlugin plugin : businessContext.getPlugins()) {
        List<RecceViewManager> viewManagers = plugin.createViewManagers(this);
        for (RecceViewManager viewManager : viewManagers) {
          if (viewManagerNames.contains(viewManager.getName())) {
            throw new IllegalStateException("ViewManager has already contained for "
                + viewManager.getName()
                + " of "
                + plugin.getClass()
                .toString());
          }

          viewManagerNames.add(viewManager.getName());
          new StringBuilder().append("viewManager: ").append(viewManager.getName());
        }
        allViewManagers.addAll(viewManagers);
      }
    }
    return allViewManagers;
  }

  public IRecceRootView getRootView() {
    return rootViewRef != null ? rootViewRef.get() : null;
  }

  /**
   * Registers custom APIs from the business package first and then from each plugin, all into one
   * BridgeManager.
   */
  private RecceBridgeHandler createBridgeHandler(RecceBusinessContextCompat businessContext,
      TagReporter reporter,
      RecceInnerExceptionDispatcher exceptionDispatcher) {
    BridgeManager bridgeManager = new BridgeManager(this);
    RecceBridgeHandler bridgeHandler = new ReccePanicBridgeHandler(this,
        businessContext,
        bridgeManager,
        reporter,
        exceptionDispatcher);

    ReccePackage rp = businessContext.getReccePackage();
    if (rp != null) {
      Map<String, CustomApi> apiMap = rp.getCustomApis();
      if (apiMap != null) {
        for (Map.Entry<String, CustomApi> entry : apiMap.entrySet()) {
          bridgeManager.register(entry.getKey(), entry.getValue());
          LogUtils.logWithTag(TAG, "createBridges: " + entry.getKey());
        }
      }
    }

    for (ReccePlugin plugin : businessContext.getPlugins()) {
      Map<String, CustomApi> apiMap = plugin.getCustomApis();
      if (apiMap != null) {
        for (Map.Entry<String, CustomApi> entry : apiMap.entrySet()) {
          bridgeManager.register(entry.getKey(), entry.getValue());
          LogUtils.logWithTag(TAG, "createBridges: " + entry.getKey());
        }
      }
    }

    return bridgeHandler;
  }

  /**
   * After the base panic handling it re-checks the current offline bundle file and reports whether
   * it is available.
   */
  public final class ReccePanicBridgeHandler extends RecceBridgeHandler {

    public ReccePanicBridgeHandler(RecceContext context,
        RecceBusinessContextCompat businessContext,
        BridgeManager bridgeManager, TagReporter reporter,
        RecceInnerExceptionDispatcher dispatcher) {
      super(context, businessContext, bridgeManager, reporter, dispatcher);
    }

    @Override
    public void unhandledPanic(String errorMessage) {
      super.unhandledPanic(errorMessage);
      RecceContext recceContext = RecceContext.this;
      recceContext.prepareOfflineBundle(recceContext.getHostRunData());
    }
  }

  public boolean isRunning() {
    return running;
  }

  public boolean isDestroyed() {
    return destroyed;
  }

  /**
   * Does nothing for a null view or after destroy. Otherwise it keeps a weak reference, registers
   * the view group with the UI manager and stores the tag it returns.
   */
  public void attachRootView(IRecceRootView rootView) {
    if (rootView == null || destroyed) {
      return;
    }
    rootViewRef = new WeakReference<>(rootView);
    int rootViewTag = uiManagerModule.addRootView(rootView.getRootViewGroup());
    rootView.setRootViewTag(rootViewTag);
  }

  @Override
  public Object getSystemService(String name) {
    // The inflater is cloned onto this wrapper so inflated views get this context; other services
    // come from the base context.
    if (LAYOUT_INFLATER_SERVICE.equals(name)) {
      if (layoutInflater == null) {
        layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
      }
      return layoutInflater;
    }
    return getBaseContext().getSystemService(name);
  }

  /**
   * Does nothing after destroy. It asserts the business context is present before starting the
   * joined load.
   */
  public void startLoad() {
    if (destroyed) {
      return;
    }
    Assertions.assertNotNull(businessContext, "RecceBusinessContextCompat must be attached");
    businessContext.getHostRunData();
    startLoad(new RunBundleCallback(this));
  }

  /**
   * If the host is running and already resumed, onHostResume is replayed on the UI queue. The task
   * checks again that the listener is still registered and the state is still RESUMED, so a
   * removal or pause in between cancels the replay.
   */
  public void addLifecycleListener(final RecceLifecycleEventListener listener) {
    lifecycleListeners.add(listener);
    if (isRunning()) {
      switch (lifecycleState) {
        case BEFORE_RESUME:
          break;
        case BEFORE_CREATE:
          break;
        case RESUMED:
          runOnUIQueue(new Runnable() {
            @Override
            public void run() {
              if (lifecycleListeners.contains(listener)
                  && lifecycleState == LifecycleState.RESUMED) {
                try {
                  listener.onHostResume();
                } catch (RuntimeException e) {
                  handleError(e);
                }
              }
            }
          });
          break;
        default:
          throw new IllegalStateException("Unhandled lifecycle state.");
      }
    }
  }

  public void removeLifecycleListener(RecceLifecycleEventListener listener) {
    lifecycleListeners.remove(listener);
  }

  /** 重置宿主实例 */
  public void resetHost() {
    if (hostInterface != null) {
      hostInterface.drop();
      hostInterface = null;
    }
    if (uiManagerModule != null) {
      uiManagerModule.destroy();
      uiManagerModule = null;
      uiManagerModule = createUIManager(businessContext, packages);
      IRecceRootView rootView = rootViewRef.get();
      if (rootView == null) {
        return;
      }
      final ViewGroup rootViewGroup = rootView.getRootViewGroup();
      if (rootViewGroup == null) {
        return;
      }
      int rootViewTag = uiManagerModule.addRootView(rootViewGroup);
      rootView.setRootViewTag(rootViewTag);
      uiManagerModule.updateRootLayoutSpecs(rootView.getRootViewTag(),
          rootView.getWidthMeasureSpec(),
          rootView.getHeightMeasureSpec());
      if (UiThreadUtil.isOnUiThread()) {
        rootViewGroup.removeAllViews();
      } else {
        UiThreadUtil.runOnUiThread(() -> rootViewGroup.removeAllViews());
      }
    }
    this.running = false;
    startLoad();
  }

  /**
   * Stores the current version under the bundle name; getOfflineBundleVersion reads it back for
   * rebuild loads.
   */
  public void reportBundleVersion() {
    HostRunData hostRunData = getHostRunData();
    if (hostRunData == null) {
      return;
    }
    StorageUtils.putString(this, hostRunData.getBundleName(), hostRunData.getBundleVersion());
  }

  /**
   * Returns an empty string when there is no run data; otherwise it returns whatever StorageUtils
   * holds for the bundle name.
   */
  public String getOfflineBundleVersion() {
    HostRunData hostRunData = getHostRunData();
    if (hostRunData == null) {
      return "";
    }
    return StorageUtils.getString(this, hostRunData.getBundleName());
  }

  @Nullable
  public HostRunData getHostRunData() {
    return businessContext != null ? businessContext.getHostRunData() : null;
  }

  @Nullable
  public RecceInnerExceptionDispatcher getExceptionDispatcher() {
    return exceptionDispatcher;
  }

  @Nullable
  public HostInterface getHostInterface() {
    return hostInterface;
  }

  @NonNull
  public HostThread getHostThread() {
    return hostThread;
  }

  @Nullable
  public RecceBusinessContextCompat getBusinessContext() {
    return businessContext;
  }

  @Nullable
  public RecceBridgeHandler getBridgeHandler() {
    return bridgeHandler;
  }

  @Nullable
  public RecceRuntimeContext getRuntimeContext() {
    return businessContext;
  }

  @Nullable
  public RecceUIManagerModule getUIManagerModule() {
    return uiManagerModule;
  }

  @Nullable
  public TagReporter getReporter() {
    return reporter;
  }
}
