/*
 * Names one CEP package and version to request; both fields stay mutable after construction.
 */
package com.meituan.android.common.aidata.resources.downloader;

/**
 * 请求一个 CEP 包：名字和版本
 */
public class CepRequest {

    public String name;
    public String version;

    public CepRequest(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
