/*
 * Notice list entry; it adds nothing to MessageItem, so it carries the same JSON fields.
 */
package com.meituan.qcs.client.android.model.msg;

import com.meituan.robust.ChangeQuickRedirect;

public class NoticeMessage extends MessageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
}
