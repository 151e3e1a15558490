/*
 * Resolves a local path for a named offline bundle and hands it to an OfflineCallback3, with
 * delivery moved onto the main thread when the result is produced elsewhere. getRecceResourcePath
 * reports the request, checks its inputs and tries a quick cache lookup through
 * findCachedResource. On a miss it runs a task built by BundleInstallRunnable, off the main thread
 * if needed. getRecceResourcePathInWorkerThread first does a wider local search through
 * findAnyCachedResource. If nothing is usable, it starts network, preset and cache lookups that
 * all report into one ResourceReadyCallback; in cache_only mode the network lookup is skipped.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;

public class RecceOfflineLoader {

  public static final String TAG = "RecceOfflineFileSV";
  /**
   * Bound to the main looper, so every Runnable posted from callbackSuccess or callbackFail runs
   * on the UI thread.
   */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Passed to ResourceLoaders.getLoader in both fetchPresetFile and fetchSpecifiedFromNet, so
   * preset and network lookups go through the same business loader.
   */
  public static final String BUSINESS_NAME = "jinrong_wasai";
  /**
   * Passed to every OfflineReporter call in this class. The ResourceReadyCallback instances are
   * given BusinessSource.Horn directly, which is the same value.
   */
  public static final BusinessSource loaderType = BusinessSource.Horn;

  /**
   * Looper.myLooper() is null on a thread that has no looper, so such threads count as worker
   * threads here.
   */
  public static boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  /**
   * A null callback is ignored. On the main thread onLoaded runs before this returns; on any other
   * thread it is posted and runs later, after the caller has moved on.
   */
  public static void callbackSuccess(OfflineCallback3 callback, String localPath,
      String version, ResourceOrigin.ConfigEntry configEntry) {
    if (callback == null) {
      return;
    }

    if (isMainThread()) {
      callback.onLoaded(localPath, version, configEntry);
    } else {
      mainHandler.post(BundleConfigRunnable.create(callback, localPath, version, configEntry));
    }
  }

  /**
   * Mirrors callbackSuccess for errors: it does nothing for a null callback, calls onError
   * synchronously on the main thread and posts it otherwise.
   */
  public static void callbackFail(OfflineCallback3 callback, String failReason) {
    if (callback == null) {
      return;
    }

    if (isMainThread()) {
      callback.onError(failReason);
    } else {
      mainHandler.post(OfflineCallbackFactory.create(callback, failReason));
    }
  }

  /**
   * Entry point. The request start is always reported, even when the call then ends early because
   * the callback or bundle info is null or the version list is empty.
   */
  public static void getRecceResourcePath(final Context context, final String bundleName,
      final RecceOfflineBundleInfo recceOfflineBundleInfo, final OfflineCallback3 callback) {

    if (recceOfflineBundleInfo != null) {
      OfflineReporter.reportRequestStart(context, bundleName, recceOfflineBundleInfo.getOriginVersion(), loaderType);
    } else {
      OfflineReporter.reportRequestStart(context, bundleName, "", loaderType);
    }

    // This one timestamp is carried into the worker path, so every success report measures elapsed
    // time from this moment.
    long start = System.currentTimeMillis();
    // With no callback, nobody can receive a result, so the request is only reported as failed.
    if (callback == null) {
      if (recceOfflineBundleInfo != null) {
        OfflineReporter.reportRequestFail(context, bundleName, recceOfflineBundleInfo.getOriginVersion(),
            loaderType);
      } else {
        OfflineReporter.reportRequestFail(context, bundleName, "", loaderType);
      }
      return;
    }

    if (recceOfflineBundleInfo == null) {
      callbackFail(callback, "recceOfflineBundleInfo is null");
      OfflineReporter.reportRequestFail(context, bundleName, "", loaderType);
      return;
    }

    // The list is in order of preference: both finders return the first version that matches, and
    // the network fetch uses only element 0.
    List<String> versions = recceOfflineBundleInfo.getVersion(context);
    if (versions == null || versions.size() == 0) {
      callbackFail(callback, "versions is null");
      OfflineReporter.reportRequestFail(context, bundleName, "", loaderType);
      return;
    }

    // 先查找缓存目录/预置目录，命中则直接回调
    OfflineResource resource = findCachedResource(context, bundleName, versions);
    if (resource != null) {
      String path = resource.getLocalPath(context);
      // A hit with an empty path is not treated as an error. Control falls through to the worker
      // path, which searches again more widely.
      if (!TextUtils.isEmpty(path)) {
        // NET_CACHE is the default, so any resource type other than OfflineEntry, including
        // RecceOfflineFile2, is tagged as a network cache.
        ResourceOrigin.ConfigEntry configEntry =
            ResourceOrigin.ConfigEntry.NET_CACHE;
        if (resource instanceof RecceOfflineFile2) {
          configEntry = ResourceOrigin.ConfigEntry.NET_CACHE;
        } else if (resource instanceof OfflineEntry) {
          configEntry = ResourceOrigin.ConfigEntry.PRESET_CACHE;
        }
        callbackSuccess(callback, path, resource.getVersion(), configEntry);
        // Reporting happens right after callbackSuccess. Off the main thread that callback is only
        // posted, so the report can be sent before onLoaded actually runs.
        if (resource instanceof OfflineEntry) {
          OfflineReporter.reportPresetCacheSuccess(context, bundleName, resource.getVersion(), start,
              loaderType);
        } else {
          OfflineReporter.reportCacheSuccess(context, bundleName, resource.getVersion(), start,
              loaderType);
        }
        return;
      }
    }

    // 主线程时切到子线程执行，否则直接执行
    runOnWorkerThread(context, bundleName, recceOfflineBundleInfo, start, callback);
  }

  public static void runOnWorkerThread(final Context context, final String bundleName,
      final RecceOfflineBundleInfo recceOfflineBundleInfo, final long start,
      final OfflineCallback3 callback) {
    // 若当前线程就是子线程，则该方法会直接同步阻塞到返回结果为止
    final Runnable task =
        BundleInstallRunnable.create(recceOfflineBundleInfo, context, bundleName, callback, start);
    // From the main thread the task runs on the Jarvis executor through AsyncTask, so the caller
    // returns at once and the result arrives through the callback.
    if (isMainThread()) {
      new AsyncTask<Void, Void, Void>() {

        @Override
        public Void doInBackground(Void... params) {
          task.run();
          return null;
        }
      }.executeOnExecutor(Jarvis.obtainExecutor());
    } else {
      task.run();
    }
  }

  // 请求网络获取包文件。执行回调
  public static void getRecceResourcePathInWorkerThread(
      final RecceOfflineBundleInfo recceOfflineBundleInfo, final Context context,
      final String bundleName, final OfflineCallback3 callback,
      final long start) {
    // 检查离线包的可用性，依次查找缓存包、预置包，找不到则为 null
    List<String> versions = recceOfflineBundleInfo.getVersion(context);
    // Uses isUsable(context) rather than isValid(), and also looks at OfflineEntry and
    // OfflineFileCache entries, so it can find resources the fast path rejected.
    OfflineResource recceOfflineFile = findAnyCachedResource(context, bundleName, recceOfflineBundleInfo.getVersion(context));
    if (recceOfflineFile != null) {
      // This path tags results NET or PRESET instead of the *_CACHE values used on the fast path,
      // which separates the two lookups in the ConfigEntry the callback receives.
      ResourceOrigin.ConfigEntry configEntry =
          ResourceOrigin.ConfigEntry.NET;
      if (recceOfflineFile instanceof RecceOfflineFile2) {
        configEntry = ResourceOrigin.ConfigEntry.NET;
      } else if (recceOfflineFile instanceof OfflineEntry) {
        configEntry = ResourceOrigin.ConfigEntry.PRESET;
      }
      callbackSuccess(callback, recceOfflineFile.getLocalPath(context),
          recceOfflineFile.getVersion(), configEntry);
      if (recceOfflineFile instanceof OfflineEntry) {
        OfflineReporter.reportPresetCacheSuccess(context, bundleName, recceOfflineFile.getVersion(), start,
            loaderType);
      } else {
        OfflineReporter.reportCacheSuccess(context, bundleName, recceOfflineFile.getVersion(), start,
            loaderType);
      }
    } else {
      // Kept separate from start, so success reports get both the total request time and the time
      // spent on this preparation phase.
      final long preloadStartTime = System.currentTimeMillis();
      // 非 cache_only：同时请求指定版本的网络包、预置包与缓存
      if (!TextUtils.equals(recceOfflineBundleInfo.getMode(), "cache_only")) {
        String version = versions.get(0);
        ResourceReadyCallback resourceReadyCallback
                = new ResourceReadyCallback(context, bundleName, callback, start, BusinessSource.Horn);
        // This branch has three sources reporting into resourceReadyCallback (network, preset and
        // cache), which is the same count as this threshold.
        resourceReadyCallback.setErrorThreshold(3);
        resourceReadyCallback.setReportEnabled(true);
        // Called before any of the three lookups below is started.
        resourceReadyCallback.reportLoadFinished();
        // Shared by the preset and cache lookups, so results from either are reported as preset
        // prepare events, while network results are reported as remote prepare events.
        final OfflineCallback3 errorCallback = new OfflineCallback3() {
          @Override
          public void onError(final String message) {
            resourceReadyCallback.onError(message);
            OfflineReporter.reportPresetPrepareFail(context, bundleName, getLoaderType());
          }

          @Override
          public void onLoaded(String path, String version, ResourceOrigin.ConfigEntry configEntry) {
            resourceReadyCallback.onLoaded(path, version, configEntry);
            OfflineReporter.reportPresetPrepareSuccess(context, bundleName, version, start, preloadStartTime,
                    getLoaderType());
          }
        };

        fetchSpecifiedFromNet(context, bundleName, version, new OfflineCallback3() {
          @Override
          public void onError(final String message) {
            resourceReadyCallback.onError(message);
            OfflineReporter.reportRemotePrepareFail(context, bundleName, getLoaderType());
          }

          @Override
          public void onLoaded(final String path, final String version,
              final ResourceOrigin.ConfigEntry configEntry) {
            resourceReadyCallback.onLoaded(path, version, configEntry);
            OfflineReporter.reportRemotePrepareSuccess(context, bundleName, version, start, preloadStartTime,
                    getLoaderType());
          }
        });

        // The preset and cache lookups run after the network request has been started. Each one
        // reports separately into resourceReadyCallback.
        fetchPresetFile(context, bundleName, versions, errorCallback);
        CacheNotifier.fetchFromCache(context, bundleName, versions, errorCallback);
      } else {
        // cache_only 模式：只查询缓存与预置包
        final ResourceReadyCallback resourceReadyCallback1
                = new ResourceReadyCallback(context, bundleName, callback, start, BusinessSource.Horn);
        resourceReadyCallback1.setReportEnabled(true);
        resourceReadyCallback1.reportLoadFinished();
        final OfflineCallback3 errorCallback = new OfflineCallback3() {
          @Override
          public void onError(final String message) {
            resourceReadyCallback1.onError(message);
            OfflineReporter.reportPresetPrepareFail(context, bundleName, getLoaderType());
          }

          @Override
          public void onLoaded(String path, String version, ResourceOrigin.ConfigEntry configEntry) {
            resourceReadyCallback1.onLoaded(path, version, configEntry);

            OfflineReporter.reportPresetPrepareSuccess(context, bundleName, version, start, preloadStartTime,
                    getLoaderType());
          }
        };

        CacheNotifier.fetchFromCache(context, bundleName, versions, errorCallback);
        fetchPresetFile(context, bundleName, versions, errorCallback);
      }
    }
  }

  /**
   * Asks the business loader for all of its local resources and picks the one whose name and
   * non-empty version match, choosing by the order of versions rather than by the order of the
   * returned list.
   */
  public static void fetchPresetFile(Context context, String bundleName, List<String> versions,
                                      final OfflineCallback3 callback) {
    // 从 DDD 查询预置包，按版本顺序匹配，只回调一次
    com.meituan.met.mercury.load.core.BusinessResourceLoader loader = com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(BUSINESS_NAME);
    // A one-element array lets the anonymous callback change the flag, so the callback gets at
    // most one result from this call.
    final boolean[] presetFetched = {false};
    loader.loadLocalResources(new com.meituan.met.mercury.load.core.LocalResourcesCallback() {
      @Override
      public void onFail(Exception exception) {
        if (callback != null && ! presetFetched[0]) {
          presetFetched[0] = true;
          // getMessage() can be null, and it is passed on unchanged.
          callback.onError(exception.getMessage());
        }
      }

      @Override
      public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable List<DDResource> list) {
        DDResource ddResourceMatch = null;

        if (list == null || list.size() == 0) {
          if (callback != null  && ! presetFetched[0]) {
            presetFetched[0] = true;
            callback.onError("fetchPresetFileFromDDD: 不存在预置包");
          }
          return;
        }

        for (String version : versions) {
          for (DDResource ddResource : list) {
            if (ddResource != null
                    && TextUtils.equals(bundleName, ddResource.getName())
                    && TextUtils.equals(version, ddResource.getVersion())
                    && ! TextUtils.isEmpty(ddResource.getVersion())) {
              ddResourceMatch = ddResource;
              // This break leaves only the inner loop. The check below then returns on the first
              // version that found a match.
              break;
            }
          }

          // Stops at the earliest version that matched. If no version matches, a single error is
          // reported.
          if (ddResourceMatch != null) {
            final DDResource ddResource = ddResourceMatch;
            if (callback != null  && ! presetFetched[0]) {
              presetFetched[0] = true;
              callback.onLoaded(ddResource.getLocalPath(), ddResource.getVersion()
                      , ResourceOrigin.ConfigEntry.PRESET);
            }
            return;
          }
        }

        // Reached when the list is non-empty but no version matched, so the same error message is
        // reported as for an empty list.
        if (callback != null  && ! presetFetched[0]) {
          presetFetched[0] = true;
          callback.onError("fetchPresetFileFromDDD: 不存在预置包");
        }
      }
    });
  }

  public static void fetchSpecifiedFromNet(Context context, String bundleName, final String version,
                                            final OfflineCallback3 callback) {
    com.meituan.met.mercury.load.core.BusinessResourceLoader loader = com.meituan.met.mercury.load.core.ResourceLoaders.getLoader(BUSINESS_NAME);
    DDLoadParams ddLoadParams = new DDLoadParams(0);
    // Asks the business loader for exactly one version; the meaning of the DDLoadParams argument
    // is not shown here.
    loader.loadVersion(bundleName, version, ddLoadParams, new com.meituan.met.mercury.load.core.ResourceLoadCallback() {

      @Override
      public void onFail(Exception exception) {
        if (callback != null) {
          callback.onError("fetchSpecifiedFromNet: onFail " + exception.getMessage());
        }
      }

      @Override
      public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable DDResource ddResource) {
        // A result is rejected if it is null, has an empty version or path, or carries a version
        // other than the one requested, so a different version from the loader becomes an error.
        // Every rejection gives the same message.
        if (ddResource == null || TextUtils.isEmpty(ddResource.getVersion()) || TextUtils
                .isEmpty(ddResource.getLocalPath())
                || !TextUtils
                .equals(version, ddResource.getVersion())) {
          if (callback != null) {
            callback.onError("fetchSpecifiedFromNet: ddResource is null");
          }
        } else {
          if (callback != null) {
            callback.onLoaded(ddResource.getLocalPath(), ddResource.getVersion(), ResourceOrigin.ConfigEntry.NET);
          }
        }
      }
    });
  }

  /**
   * Searches by version first, then by resource: with versions ["2","1"], where the cached "2"
   * fails isValid() and "1" passes it, the result is "1". It expects getCachedResources to return
   * a list that is not null, since size() is called on it directly.
   */
  public static OfflineResource findCachedResource(final Context context, final String bundleName, final List<String> versions) {
    if (versions == null || versions.size() == 0) {
      return null;
    }
    List<OfflineResource> resources = OfflineUtils.getCachedResources(context, bundleName);
    if (resources.size() == 0) {
      return null;
    }

    for (final String version : versions) {
      for (final OfflineResource resource : resources) {
        if (TextUtils.equals(resource.getVersion(), version) && resource.isValid()) {
          return resource;
        }
      }
    }

    return null;
  }

  /**
   * Merges RecceOfflineFile2 files, OfflineEntry presets and OfflineFileCache files in that order.
   * When several share the wanted version, the earliest in this order that passes isUsable wins.
   * Lists that are null or empty are skipped.
   */
  public static OfflineResource findAnyCachedResource(final Context context, final String bundleName, final List<String> versions) {
    if (versions == null || versions.size() == 0) {
      return null;
    }
    List<OfflineResource> resources = new ArrayList<>();

    List<RecceOfflineFile2> recceOfflineFile2s = RecceOfflineFileManager.safeGetLocalOfflineFiles(context, bundleName);
    if (recceOfflineFile2s != null && recceOfflineFile2s.size() > 0) {
      resources.addAll(recceOfflineFile2s);
    }

    List<OfflineEntry> offlineEntries = OfflineEntry.getEntries(context, bundleName);
    if (offlineEntries != null && offlineEntries.size() > 0) {
      resources.addAll(offlineEntries);
    }

    List<RecceOfflineFile> recceOfflineFiles = OfflineFileCache.getExistingFiles(bundleName);
    if (recceOfflineFiles != null && recceOfflineFiles.size() > 0) {
      resources.addAll(recceOfflineFiles);
    }

    if (resources.size() == 0) {
      return null;
    }

    for (final String version : versions) {
      for (final OfflineResource resource : resources) {
        if (TextUtils.equals(resource.getVersion(), version) && resource.isUsable(context)) {
          return resource;
        }
      }
    }

    return null;
  }


  /**
   * Unlike callbackFail, there is no null check and no switch to the main thread, so it runs on
   * the caller's thread and fails on a null callback.
   */
  public static void notifyFailure(final OfflineCallback3 callback,
      final String info) {
    callback.onError(info);
  }

  /**
   * Here loaderType is a ConfigEntry parameter that hides the static BusinessSource field of the
   * same name.
   */
  public static void notifySuccess(final OfflineCallback3 callback,
      final String path, final String version,
      final ResourceOrigin.ConfigEntry loaderType) {
    callback.onLoaded(path, version, loaderType);
  }

  public static BusinessSource getLoaderType() {
    return loaderType;
  }

}
