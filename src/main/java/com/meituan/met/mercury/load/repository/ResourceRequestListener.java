package com.meituan.met.mercury.load.repository;

/**
 * 资源处理层相关请求的监听
 */
public interface ResourceRequestListener {

    /**
     * 发起普通的加载请求
     */
    void onRequest(ResourceRequest request);

    /**
     * 发起下载请求
     */
    void onFetchRequest(FetchResourceRequest request);

    /**
     * 发起更新检查请求
     */
    void onCheckRequest(CheckResourceRequest request);

}
