/*
 * Carries one upload's progress for the task named by taskId: bytes sent, bytes expected and a
 * progress value.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MssUploadProcessMsiEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public double progress;

    public long totalBytesSent;

    public long totalBytesExpectedToSend;

    public String taskId;
}
