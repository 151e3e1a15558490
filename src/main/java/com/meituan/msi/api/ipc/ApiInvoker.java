/*
 * Unit of work that can run in another process: getParam supplies the input that invoke receives.
 */
package com.meituan.msi.api.ipc;

import com.meituan.msi.bean.ApiResult;

public interface ApiInvoker<T> {
  T getParam();

  ApiResult invoke(T param);
}
