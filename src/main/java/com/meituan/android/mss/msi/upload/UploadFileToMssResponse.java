/*
 * Result of one finished upload: path, name, task id and type, with sThreeUrl or venusUrl set by
 * whichever result the server returned.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UploadFileToMssResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String venusUrl;
    public String sThreeUrl;

    public String filePath; // 上传文件路径

    public String name;

    public String taskId;

    public String uploadType;

}
