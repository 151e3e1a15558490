/*
 * Runs an ApiInvoker inside the process that receives an asynchronous IPC request. The incoming
 * JSON is a KeyValue2 whose key names the invoker class and whose value is that invoker's
 * parameter. The class is loaded and created through its no-argument constructor, then invoked,
 * and the resulting ApiResult goes back as JSON through the IpcCallback.
 */
package com.meituan.msi.api.ipc;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.android.meituan.multiprocess.exception.ErrorMessages;
import com.android.meituan.multiprocess.invoker.IpcAsyncInvoker;
import com.android.meituan.multiprocess.invoker.IpcCallback;
import com.meituan.msi.bean.ApiResult;
import com.meituan.msi.bean.KeyValue2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AsyncRemoteInvoker implements IpcAsyncInvoker<String, String> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  @Override
  public void invoke(String param, IpcCallback callback) {
    if (PatchProxy.isSupport(new Object[]{param, callback}, this, changeQuickRedirect, 15830565)) {
      PatchProxy.accessDispatch(new Object[]{param, callback}, this, changeQuickRedirect, 15830565);
      return;
    }
    try {
      KeyValue2 keyValue2 = JsonUtils.fromJson(param, KeyValue2.class);
      // newInstance needs an accessible no-argument constructor; without one,
      // IllegalAccessException or InstantiationException lands in the catch below.
      ApiInvoker apiInvoker = (ApiInvoker) loadInvokerClass(keyValue2.getKey()).newInstance();
      String json = JsonUtils.toJson(apiInvoker.invoke(keyValue2.getValue()));
      callback.onResult(json);
    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ErrorMessages e) {
      // For a load or instantiation failure a fallback ApiResult is serialized and sent, so the
      // caller still gets a reply. An ErrorMessages failure sends nothing and is only logged.
      if (!(e instanceof ErrorMessages)) {
        ApiResult<Object> apiResult = new ApiResult<>();
        apiResult.setSuccess(true);
        try {
          String json = JsonUtils.toJson(apiResult);
          callback.onResult(json);
        } catch (ErrorMessages errorMessages) {
          errorMessages.printStackTrace();
        }
      }
      MsiLogger.log("failed to invoke in remote process: " + e.getMessage());
    }
  }

  /**
   * Loads the class without initializing it (second argument false) and rejects any class that
   * does not implement ApiInvoker. A null name and a mismatched name are both reported as
   * ClassNotFoundException, so the caller handles them in one catch.
   */
  private static Class<?> loadInvokerClass(String className) throws ClassNotFoundException {
    if (className == null) {
      throw new ClassNotFoundException("null");
    }
    Class<?> clazz = Class.forName(className, false, AsyncRemoteInvoker.class.getClassLoader());
    if (!ApiInvoker.class.isAssignableFrom(clazz)) {
      throw new ClassNotFoundException(className);
    }
    return clazz;
  }
}
