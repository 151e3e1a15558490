/*
 * Declares the service that BrotliHelper looks up by name: a decoder, an availability switch, a
 * patch-applying method, and the checked exception decode throws, which carries an integer error
 * code.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public interface BrotliService {
    /**
     * Registry name that BrotliHelper passes to ServiceRegistry.loadServices.
     */
    String SERVICE_NAME = "cronet_brotli_service";
    //对Brotli压缩格式进行解码操作
    byte[] decode(byte[] compressedData) throws BrotliException;
    //查看是否开关开启功能可用
    boolean isAvailable();

    int applyPatch(File oldUnZipFile, File patchFile);

    /**
     * Extending IOException means any catch of IOException also catches decode failures.
     */
    class BrotliException extends IOException {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int errorCode;

        public BrotliException(int errorCode, String msg) {
            super(msg);
            // When patched, the dispatch replaces the rest of the body, so errorCode stays 0
            // unless the patch sets it.
            if (PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, 3176338)) {
                PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, 3176338);
                return;
            }
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return this.errorCode;
        }
    }
}
