/*
 * Wraps an input stream and reports progress as bytes pass through the bulk read method. Each
 * successful read adds its count to a running total and passes that total to onProgress. A -1
 * result calls onEndOfStream instead, and subclasses supply both callbacks.
 */
package com.meituan.met.mercury.load.download;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解压进度监听的输入流
 */
public abstract class ProgressInputStream extends FilterInputStream {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Running total of bytes returned by the bulk read since construction; nothing here resets it.
     */
    public long byteCount;

    public ProgressInputStream(InputStream in) {
        super(in);
        Object[] args = {in};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch is registered in changeQuickRedirect for this signature, PatchProxy handles
        // the call; read opens with the same guard.
        if (PatchProxy.isSupport(args, this, redirect, 8909366)) {
            PatchProxy.accessDispatch(args, this, redirect, 8909366);
        }
    }

    /**
     * 每一次读取数据并回调
     * @param currentSize 字节数
     */
    public abstract void onProgress(long currentSize);

    /**
     * 数据读取完毕
     */
    public abstract void onEndOfStream();

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Object[] args = {buffer, new Integer(byteOffset), new Integer(byteCount)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13773198)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 13773198);
        }
        int read = super.read(buffer, byteOffset, byteCount);
        if (read != -1) { // 读取到内容
            // The field, not the parameter of the same name, accumulates: reads of 100 then 50
            // bytes give onProgress 100 and then 150.
            onProgress(this.byteCount += read);
        } else { // 读取完毕
            // Called each time the wrapped stream returns -1, so reading again after the end calls
            // it again.
            onEndOfStream();
        }
        return read;
    }

}
