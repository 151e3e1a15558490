package com.meituan.msi.container.nested.api;

/**
 * 内嵌容器加载状态监听接口
 *
 */
public interface LoadingListener {
   /**
    * @param isLoading 是否正在加载
    */
   void onLoadingChanged(boolean isLoading);
}
