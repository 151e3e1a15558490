/*
 * Holds the arguments of one upload request: the required filePath and bucket, naming and business
 * id, auth settings (authUrl, authHeader, stsAuthData), a host and online flag, and the multipart
 * threshold and part size. The constructor fills defaults for fields a request may leave out, each
 * within the checker bounds on its field.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class UploadFileToMssParam {

    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String filePath;

    @MsiParamChecker(required = true)
    public String bucket;

    public String name;

    public String bizId;

    public boolean resumeDataEnable;
    /**
     * The -1 set in the constructor is the lowest value the checker allows.
     */
    @MsiParamChecker(min = -1)
    public int timeout;

    public String authUrl;

    public Object authHeader;

    public StsAuthData stsAuthData;

    public String customHost;

    public boolean isOnline;

    /**
     * 触发分块上传的阈值, 小于该值使用普通上传
     */
    @MsiParamChecker(min = 5)
    public int multiUploadThreshold;

    @MsiParamChecker(min = 5)
    public int partSize;

    public UploadFileToMssParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1045172)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1045172);
            return;
        }
        isOnline = true;
        timeout = -1;
        multiUploadThreshold = 1024;
        partSize = 5;
    }

    /**
     * Its toString, which prints all three fields, is the cache key input in getOrCreateStsClient,
     * so equal credentials share one client.
     */
    @MsiSupport
    public static class StsAuthData {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * sts key
         */
        public String ak;
        /**
         * sts secret
         */
        public String sk;

        public String token; // sts token

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13710676)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13710676);
            }
            return "StsAuthData{" +
                    "ak='" + ak + '\'' +
                    ", sk='" + sk + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

}
