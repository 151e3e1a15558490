/*
 * Checks that a ping round in which every connection attempt to the loopback address is refused
 * reports the network as offline. The test builds a manager whose callback collects each record
 * and runs one task synchronously on the test thread. It then checks both the single reported
 * record and the manager's own status field.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import static org.junit.Assert.assertEquals;

import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetRecord;
import com.dianping.nvnetwork.shark.monitor.NetStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PingManagerTest {

    @Test
    public void pingRound_withEveryConnectRefused_reportsOffline() {
        final List<NetRecord> records = new ArrayList<>();
        PingManager manager = new PingManager(50, 1000, 5000, new NetDataCallback() {
            @Override
            public void onStatusData(NetRecord data) {
                records.add(data);
            }
        });
        // Nothing listens on port 443 of the loopback address, so both tries (the default ping
        // count) fail and each counts as the doubled timeout.
        PingManager.PingTask task = manager.createPingTask("127.0.0.1");
        task.enabled = false;
        // run() is called directly rather than scheduled, so the callback has already fired when
        // the assertions below read the list.
        task.run();

        assertEquals(1, records.size());
        QualityResult result = (QualityResult) records.get(0);
        assertEquals(NetStatus.OFFLINE, result.getNetStatus());
        // 200 is the total the test expects for the two failed tries.
        assertEquals(200L, result.timestamp3);
        assertEquals(NetStatus.OFFLINE, manager.status);
    }
}
