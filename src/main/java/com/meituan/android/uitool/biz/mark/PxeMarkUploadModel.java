/*
 * Holds an upload payload: a machine type preset to "android", a mis string, an id, a list of
 * marks with text content and a left/top position each, and screenshot bytes.
 */
package com.meituan.android.uitool.biz.mark;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class PxeMarkUploadModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String machine_type = "android";
    public String mis;
    public long id;
    public List<MarkItem> marks;
    public byte[] screenshot;

    @Keep
    public static class MarkItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public float left;
        public float top;
    }
}
