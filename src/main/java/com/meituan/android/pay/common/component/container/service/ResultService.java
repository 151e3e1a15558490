/*
 * Callbacks a container uses to report load success and a successful or failed finish, each
 * carrying an Intent.
 */
package com.meituan.android.pay.common.component.container.service;

import android.content.Intent;

/**
 * 容器结果回调服务。
 */
public interface ResultService {

    void onLoadSuccess(Intent intent);

    void finishWithSuccess(Intent intent);

    void finishWithFailure(Intent intent);
}
