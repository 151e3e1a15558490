/*
 * Handles invokeSync requests on the receiving side. It parses the KeyValue2 JSON, loads the named
 * ApiInvoker class, creates an instance, runs it with the value and returns the ApiResult as JSON.
 * On a reflection failure it logs the error and returns a newly built ApiResult serialized to
 * JSON, so the caller gets a string instead of an exception.
 */
package com.meituan.msi.api.ipc;

import com.android.meituan.multiprocess.invoker.IpcSyncInvoker;
import com.meituan.msi.bean.ApiResult;
import com.meituan.msi.bean.KeyValue2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SyncRemoteInvoker implements IpcSyncInvoker<String, String> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String invoke(String param) {
    if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, 9262400)) {
      return (String) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, 9262400);
    }
    KeyValue2 keyValue2 = JsonUtils.fromJson(param, KeyValue2.class);
    try {
      ApiInvoker apiInvoker = (ApiInvoker) loadInvokerClass(keyValue2.getKey()).newInstance();
      return JsonUtils.toJson(apiInvoker.invoke(keyValue2.getValue()));
    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
      e.printStackTrace();
      MsiLogger.log("failed to invoke in remote process: " + e.getMessage());
    }

    return JsonUtils.toJson(new ApiResult<>());
  }

  /**
   * Follows the same rules as the loader in AsyncRemoteInvoker: no static initialization, and null
   * or non-ApiInvoker names are reported as ClassNotFoundException.
   */
  private static Class<?> loadInvokerClass(String className) throws ClassNotFoundException {
    if (className == null) {
      throw new ClassNotFoundException("null");
    }
    Class<?> clazz = Class.forName(className, false, SyncRemoteInvoker.class.getClassLoader());
    if (!ApiInvoker.class.isAssignableFrom(clazz)) {
      throw new ClassNotFoundException(className);
    }
    return clazz;
  }

}
