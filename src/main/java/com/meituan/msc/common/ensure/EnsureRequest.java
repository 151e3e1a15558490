/*
 * Carries the inputs for one ensure call: the paths to check, an ensure flag, two callbacks and an
 * error text.
 */
package com.meituan.msc.common.ensure;

import com.meituan.msc.modules.manager.CompletionCallback;

/**
 * 确保本地zip文件存在的请求参数
 */
public class EnsureRequest {
    public String[] filePaths; //文件名称
    public boolean needEnsure;

    public String errorMessage;

    public CompletionCallback primaryManager;
    public CompletionCallback secondaryManager;

    public EnsureRequest() {
        //是否需要确保本地资源存在
        needEnsure = false;
    }
}
