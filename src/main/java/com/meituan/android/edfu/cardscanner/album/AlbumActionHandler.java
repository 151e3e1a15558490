/*
 * Processes a picked album image from its intent, request and result codes, through a guarded
 * content resolver.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;

/**
 * 相册页处理选中图片的逻辑，由 AlbumActionHandlerFactory 按类型创建
 */
public interface AlbumActionHandler {
    /**
     * The type the factory matches on when it creates this handler.
     */
    int getType();

    void handleImage(Intent data, int requestCode, int resultCode, ContentResolverGuard context);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
