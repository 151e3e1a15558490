/*
 * Checks that the packages holding a list of resource paths exist on local storage, downloads any
 * missing package, and blocks the caller until every path is settled or one fails. ensureResources
 * builds the path list and calls ensureFilesAndWait, which resolves each path to a package through
 * the PackageUpdateManager and calls loadPackage for missing ones. A shared AtomicInteger counts
 * outstanding paths, and a one-count latch releases the wait when that count reaches zero or is
 * forced to -1 on failure.
 */
package com.meituan.msc.common.ensure;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.page.render.webview.WebViewHost;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateListener;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 确保zip压缩包需要的资源文件是已经在本地存在；
 * 不会真正去解压资源文件；
 */
public class ResFilesEnsurer {
     public static final String logTag = "ResFilesEnsure";

     public PackageUpdateManager packageUpdateManager;

     public ResFilesEnsurer(@NonNull PackageUpdateManager packageUpdateManager) {
          this.packageUpdateManager = packageUpdateManager;
     }

     /**
      * Releases the waiter once no path is outstanding; the getCount guard means repeated calls
      * from the loop and from download callbacks, possibly on other threads, count the latch down
      * only once.
      */
     public final void countDownIfDone(@NonNull final CountDownLatch countDownLatch, @NonNull AtomicInteger remainFileCount) {
          // 失败时计数被设置为-1，全部文件就绪时为0
          if (remainFileCount.get() <= 0
                  && countDownLatch.getCount() > 0) {
               countDownLatch.countDown();
          }
     }


     /**
      * 同步阻塞模式确保本地资源文件存在；
      * 最好是在异步线程执行，避免卡顿主线程
      *
      * @param useSync 是否需要同步阻塞
      */
     public void ensureFilesAndWait(boolean useSync, @NonNull final EnsureRequest primaryRequest, @NonNull final EnsureResult primaryResult) {
          if (!useSync) {
               return;
          }

          String[] filePaths = primaryRequest.filePaths;
          // One count is enough because release depends on remainFileCount, not on one countDown
          // per file. For example, with three paths where one is empty, one is on disk and one is
          // missing, the counter goes 3, 2, 1 in the loop and reaches 0 only when the missing
          // package's download calls onReceiveValue.
          final CountDownLatch countDownLatch = new CountDownLatch(1);
          final AtomicInteger remainFileCount = new AtomicInteger(filePaths.length);
          for (String item : filePaths) {
               if (TextUtils.isEmpty(item)) {
                    remainFileCount.decrementAndGet();
                    countDownIfDone(countDownLatch, remainFileCount);
                    continue;
               }
               PackageInfoWrapper package0 = packageUpdateManager.findPackageByPath(item, false);
               // A path that no package claims ends the method here without awaiting, even if
               // downloads for earlier paths are still running.
               if (package0 == null) {
                    primaryResult.errorMessage = "path is not illegal.";
                    remainFileCount.set(-1);
                    // 返回异常情况
                    countDownIfDone(countDownLatch, remainFileCount);
                    return;
               }

               String zipFilePath = package0.getPackagePath();
               // A package counts as present only if its path is non-empty and that file exists.
               if (TextUtils.isEmpty(zipFilePath) || !new File(zipFilePath).exists()) {
                    // 本地文件不存在时加载包
                    loadPackage(package0, new PageCallback() {
                         @Override
                         public void onReceiveValue(String s) {
                              // 文件加载完成，且文件存在的时候，会回调这个方法
                              remainFileCount.decrementAndGet();
                              countDownIfDone(countDownLatch, remainFileCount);
                         }

                         @Override
                         public void onReceiveFailValue(Exception e) {
                              primaryResult.errorMessage = e.getMessage();
                              // Setting -1 instead of decrementing makes the count non-positive
                              // however many paths remain, so the first failure releases the
                              // waiter.
                              remainFileCount.set(-1);
                              countDownIfDone(countDownLatch, remainFileCount);
                         }
                    });
               } else {
                    remainFileCount.decrementAndGet();
                    countDownIfDone(countDownLatch, remainFileCount);
               }
               ReporterLogger.log("AppService", "importScripts: ", item, " -> ", package0);
          }

          // 没有需要确保的文件时直接结束等待
          countDownIfDone(countDownLatch, remainFileCount);

          try {
               // There is no timeout, so a download that never calls back keeps this thread
               // waiting.
               countDownLatch.await();
          } catch (InterruptedException ex) {
               // An interrupt fails the request and keeps the thread's interrupt flag.
               ReporterLogger.warn(logTag, ex.getMessage());
               primaryResult.errorMessage = "ensure files interrupted.";
               Thread.currentThread().interrupt();
          }
     }


     /**
      * 确保本地资源文件存在，同步阻塞模式，不能在主线程阻塞时应用
      *
      * @param enableEnsurePrefetchRes 是否需要确保本地文件存在
      * @param zipType                 加在每个文件路径前的前缀
      * @param paths                   需要资源存在的文件路径集
      */
     public void ensureResources(boolean enableEnsurePrefetchRes, String zipType, String[] paths) throws WebViewHost.LoadException {
          if (!enableEnsurePrefetchRes) {
               return;
          }

          EnsureRequest primaryRequest = new EnsureRequest();
          if (!TextUtils.isEmpty(zipType)) {
               // With a prefix, each path is trimmed and loses one leading slash before the prefix
               // is added, so prefix "main/" with "/a.js" and " b.js" gives "main/a.js" and
               // "main/b.js".
               String[] targetPaths = new String[paths.length];
               int i = 0;
               for (String item : paths) {
                    String filePath = item.trim();
                    if (filePath.startsWith("/")) {
                         // 截掉开始的/符号
                         filePath = filePath.substring(1);
                    }
                    targetPaths[i++] = zipType + filePath;
               }
               primaryRequest.filePaths = targetPaths;
          } else {
               primaryRequest.filePaths = paths;
          }

          final EnsureResult primaryResult = new EnsureResult(null);

          // 需要阻塞等待本地文件存在
          ensureFilesAndWait(true, primaryRequest, primaryResult);

          // Success depends only on the error text: a null or empty message means every file was
          // ensured.
          if (!TextUtils.isEmpty(primaryResult.errorMessage)) {
               ReporterLogger.error(logTag, "ensure result fail. => " + primaryResult.errorMessage);

               throw new WebViewHost.LoadException(primaryResult.errorMessage);
          }
     }


     public final void loadPackage(@NonNull PackageInfoWrapper packageInfoWrapper,
                              @NonNull final PageCallback callback) {
          // Without a runtime or loader no download can start, so the failure goes through the
          // callback synchronously and the waiting caller is released at once.
          if (packageUpdateManager.getRuntime() == null
                  || packageUpdateManager.getRuntime().getPackageLoader() == null) {
               callback.onReceiveFailValue(new Exception("runtime is not suitable."));
               return;
          }
          packageUpdateManager.getRuntime().getPackageLoader().downloadPackage(packageInfoWrapper, "launch", new PackageUpdateListener() {
               @Override
               public void onStart() {
                    // onStart only marks the start of the download; completion or failure is reported later.
               }

               @Override
               public void onPackageListLoaded(List<PackageInfoWrapper> list) {

               }

               @Override
               public void onError(String errMsg, Exception e) {
                    // The loader's error and ready events are passed to the callback's fail and
                    // success paths; onReceiveValue receives no value.
                    callback.onReceiveFailValue(e);
               }

               @Override
               public void onPackageReady(PackageInfoWrapper packageInfoWrapper) {
                    callback.onReceiveValue(null);
               }
          });
     }


}
