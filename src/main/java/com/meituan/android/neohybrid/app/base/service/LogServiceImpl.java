/*
 * Writes framework log lines through Logan, always with NEO ahead of any caller tags. report
 * builds the tag array and reflows the message in debug builds. It then passes the message, the
 * tags and MAX_LOG_LENGTH to Logan.w.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.services.LogService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogServiceImpl implements LogService {
    public static final String LOG_TAG = "NEO";
    public static final int MAX_LOG_LENGTH = 50;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void report(String msg, String... tag) {
        // When PatchProxy reports support for a call, the arguments go to accessDispatch and the
        // normal body is skipped. The same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{msg, tag}, this, changeQuickRedirect, 15682589)) {
            PatchProxy.accessDispatch(new Object[]{msg, tag}, this, changeQuickRedirect, 15682589);
            return;
        }

        String[] tags;
        // Calling report(msg) with no tags passes an empty array, not null, so both branches give
        // [NEO]. With tags "a" and "b" the result is [NEO, a, b].
        if (tag != null) {
            tags = new String[tag.length + 1];
            tags[0] = LOG_TAG;
            System.arraycopy(tag, 0, tags, 1, tag.length);
        } else {
            tags = new String[]{LOG_TAG};
        }
        // 调试包下对日志内容换行排版
        if (NeoSdk.getContext().getAppInfo().isDebugMode()) {
            if (!TextUtils.isEmpty(msg)) {
                if (msg.contains(", ")) {
                    msg = msg.replaceAll(", ", ",\n    ");
                }
                if (msg.contains("\",\"")) {
                    msg = msg.replaceAll("\",\"", "\",\n    \"");
                }
            }

            final StringBuffer buffer = new StringBuffer();
            buffer.append("[ ");
            for (int i = 0; i < tags.length; i++) {
                buffer.append(tags[i] + " ");
            }
            buffer.append("] ").append(Thread.currentThread().getName());
        }
        // Release and debug builds both reach this call, so the debug branch only changes the
        // message text.
        Logan.w(msg, MAX_LOG_LENGTH, tags);
    }
}
