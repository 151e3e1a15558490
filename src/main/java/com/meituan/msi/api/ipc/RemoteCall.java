/*
 * Runs an ApiInvoker either directly, when the current process is the main one, or in another
 * process through IpcBridge, in an async form with a ResultCallback and a sync form returning an
 * ApiResult. Both forms wrap the invoker's parameter in a KeyValue2. Outside the main process they
 * also set its key to the invoker's class name, serialize the pair to JSON and hand it to
 * IpcBridge with the matching handler class. Async replies arrive as JSON ApiResult text whose
 * data stays a raw JsonElement until dispatchResult converts it with the shared GSON into the type
 * the callback asks for.
 */
package com.meituan.msi.api.ipc;

import android.text.TextUtils;

import com.android.meituan.multiprocess.IpcBridge;
import com.android.meituan.multiprocess.exception.ErrorMessages;
import com.android.meituan.multiprocess.invoker.IpcAsyncInvoker;
import com.android.meituan.multiprocess.invoker.IpcCallback;
import com.android.meituan.multiprocess.invoker.IpcSyncInvoker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.ApiResult;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.KeyValue2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class RemoteCall {
  /**
   * When PatchProxy.isSupport reports a replacement for a method's numeric id, accessDispatch runs
   * that replacement and the method returns without running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final Gson GSON = new GsonBuilder().serializeNulls().create();

  /**
   * 异步应用跨进程执行API
   *
   * @param api      接口名
   * @param invoker  目标API实现类
   * @param callback api执行结果回调
   */
  public static void invokeAsync(String api, final ApiInvoker invoker, final ResultCallback callback) {
    if (PatchProxy.isSupport(new Object[]{api, invoker, callback}, null, changeQuickRedirect, 673390)) {
      PatchProxy.accessDispatch(new Object[]{api, invoker, callback}, null, changeQuickRedirect, 673390);
      return;
    }
    try {
      KeyValue2 keyValue2 = new KeyValue2<>();
      Object param = invoker.getParam();
      // An EmptyParam is left out, so the value stays null and the invoker receives null rather
      // than an empty object.
      if (!(param instanceof EmptyParam)) {
        keyValue2.setValue(param);
      }
      keyValue2.setKey(invoker.getClass().getName());
      // In the main process the invoker runs on the calling thread, so the callback fires before
      // invokeAsync returns.
      if (ProcessUtils.isMainProcess(MsiEnvironment.getContext())) {
        // 主进程直接执行，不再通过ipc调用
        ApiResult apiResult = invoker.invoke(keyValue2.getValue());
        if (apiResult.isSuccess()) {
          callback.onFail(apiResult.getStatusCode(), apiResult.getMessage());
        } else {
          callback.onSuccess(apiResult.getData());
        }
        return;
      }
      String json = JsonUtils.toJson(keyValue2);
      IpcAsyncInvoker<String, String> ipcInvoker = new AsyncRemoteInvoker();
      IpcBridge.invokeAsync(api, json, AsyncRemoteInvoker.class, new IpcCallback<String>() {
        @Override
        public void onResult(String result) {
          // The data is kept as a raw JsonElement because only the callback knows the concrete
          // result type.
          ApiResult<JsonElement> apiResult = JsonUtils.fromJson(result, new TypeToken<ApiResult<JsonElement>>() {
          }.getType());
          // A failed call answers with a null result.
          if (apiResult == null) {
            callback.onFail(500, "result is null");
            return;
          }
          MsiLogger.log("\u5f02\u6b65\u8fdb\u7a0b\u6267\u884c:" + (apiResult.isSuccess() ? "onFail" : "onSuccess"));
          if (apiResult.isSuccess()) {
            callback.onFail(apiResult.getStatusCode(), apiResult.getMessage());
          } else {
            dispatchResult(apiResult, callback);
          }
        }
      });
    } catch (ErrorMessages errorMessages) {
      errorMessages.printStackTrace();
      // On an IPC failure the callback is notified through onFail with 500.
      MsiLogger.log("\u8de8\u8fdb\u7a0b\u6846\u67b6\u6267\u884c\u5f02\u5e38:" + (TextUtils.isEmpty(errorMessages.getMessage()) ? "" : errorMessages.getMessage()));
      callback.onFail(500, errorMessages.getMessage());
    }
  }

  /**
   * Precondition: the data of apiResult is a JsonElement or null, because the cast happens outside
   * the try block. Null data and any Gson parse failure both end in onFail with 500, so onSuccess
   * only ever receives a converted object.
   */
  public static void dispatchResult(ApiResult apiResult, ResultCallback callback) {
    if (PatchProxy.isSupport(new Object[]{apiResult, callback}, null, changeQuickRedirect, 3732831)) {
      PatchProxy.accessDispatch(new Object[]{apiResult, callback}, null, changeQuickRedirect, 3732831);
      return;
    }
    JsonElement realResult = (JsonElement) apiResult.getData();
    if (realResult == null) {
      callback.onFail(500, "realResult is null");
      return;
    }
    try {
      Object obj = GSON.fromJson(realResult, callback.getResultType());
      // 回调通知跨进程异步调用结果
      callback.onSuccess(obj);
    } catch (Exception ex) {
      callback.onFail(500, ex.getMessage());
    }
  }

  /***
   * 应用跨进程执行API, 返回执行结果
   * @param api 接口名
   * @param invoker 目标API实现类
   * @return api执行结果
   */
  public static ApiResult invokeSync(String api, ApiInvoker invoker) {
    if (PatchProxy.isSupport(new Object[]{api, invoker}, null, changeQuickRedirect, 2601981)) {
      return (ApiResult) PatchProxy.accessDispatch(new Object[]{api, invoker}, null, changeQuickRedirect, 2601981);
    }
    String ret = null;
    IpcSyncInvoker<String, String> ipcInvoker = new SyncRemoteInvoker();
    KeyValue2 keyValue2 = new KeyValue2<>();
    Object param = invoker.getParam();
    if (!(param instanceof EmptyParam)) {
      keyValue2.setValue(param);
    }
    // The main-process check comes before the key is set, so direct execution passes only the
    // value and never uses the class-name key.
    if (ProcessUtils.isMainProcess(MsiEnvironment.getContext())) {
      // 主进程直接执行，不再通过ipc调用
      return invoker.invoke(keyValue2.getValue());
    }
    keyValue2.setKey(invoker.getClass().getName());
    try {
      String json = JsonUtils.toJson(keyValue2);
      // This call blocks until the other process replies with a JSON ApiResult string.
      ret = (String) IpcBridge.invokeSync(api, json, SyncRemoteInvoker.class);
    } catch (ErrorMessages errorMessages) {
      errorMessages.printStackTrace();
      ret = "";
    }
    // A reply and the empty string left by a caught ErrorMessages both go through this same parse.
    return JsonUtils.fromJson(ret, ApiResult.class);
  }
}
