/*
 * Callback registered through ABTestManager.addServerDataListener to receive ABTestServerData.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestServerData;

public interface ABTestServerDataListener {
    void onServerDataReceived(ABTestServerData serverData);
}
