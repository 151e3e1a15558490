/*
 * Receives a report made of a block flag, a message and formatted stack lines.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import java.util.ArrayList;

public interface LagReportListener {
    void onStackReport(boolean isBlock, String msg, ArrayList<String> mainThreadStack);
}
