package com.dianping.sdk.pike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dianping.sdk.pike.packet.PikeMessageDownReplyTopicMessage;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpSendNewBean;
import com.dianping.sdk.pike.packet.SyncCacheTopicMessage;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.android.cipstorage.CIPStorageCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PikeSyncManagerTest {

    private PikeSyncManager manager;

    @Before
    public void setUp() {
        PikeSyncCacheManager.instance = null;
        PikeGlobal.context = null;
        manager = new PikeSyncManager(RuntimeEnvironment.getApplication(), new RawClient(RuntimeEnvironment.getApplication(), "sync"));
    }

    @After
    public void tearDown() {
        PikeGlobal.context = null;
        PikeGlobal.debug = false;
        PikeGlobal.beta = false;
        PikeConfig.environment = PikeConfig.Environment.Product;
    }

    /** The down reply is saved off the main thread, as the tunnel's worker does. */
    private boolean saveOffMain(final RrpcMessageDownReplyNewBean reply) throws InterruptedException {
        final AtomicBoolean saved = new AtomicBoolean();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                saved.set(PikeSyncCacheManager.getInstance().saveDownReplyAck(reply, true, 0));
            }
        });
        worker.start();
        worker.join();
        return saved.get();
    }

    private static RrpcMessageDownReplyNewBean reply(int offset, String key) {
        RrpcMessageDownReplyNewBean reply = new RrpcMessageDownReplyNewBean();
        reply.bizId = "biz1";
        reply.topicName = "orders";
        reply.ackOffset = offset;
        PikeMessageDownReplyTopicMessage message = new PikeMessageDownReplyTopicMessage();
        message.keyName = key;
        message.content = "content of " + key;
        message.offset = offset;
        reply.messageList = Collections.singletonList(message);
        return reply;
    }

    @Test
    public void aBusinessNeedsPikeSetUpFirst() {
        try {
            manager.beginSync(new SyncSendNewBean());
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void offsetsOnlyGrowAndASavedMessageIsTakenOnce() throws Exception {
        PikeGlobal.init(RuntimeEnvironment.getApplication(), 10, "app", null);
        assertTrue(saveOffMain(reply(3, "m3")));
        assertFalse(saveOffMain(reply(3, "again")));
        assertFalse(saveOffMain(reply(2, "old")));
        assertFalse(PikeSyncCacheManager.getInstance().saveDownReplyAck(reply(4, "main"), true, 0));

        assertEquals(3, manager.getSyncOffset("biz1", "orders"));
        assertEquals(3, manager.getTopicStatusMap().get("biz1").get(0).offset);
        SyncSendNewBean sync = new SyncSendNewBean();
        sync.bizId = "biz1";
        sync.topicName = "orders";
        manager.beginSync(sync);
        assertEquals(3, sync.offset);

        SyncCacheTopicMessage message = manager.getSyncCacheMessage("biz1", "orders", "m3");
        assertEquals("content of m3", message.content);
        assertNull(manager.getSyncCacheMessage("biz1", "orders", "m3"));
    }

    @Test
    public void consumedOffsetsWaitUntilTheSyncEndsAndAreKeptByTopic() {
        PikeGlobal.init(RuntimeEnvironment.getApplication(), 10, "app", null);
        PikeGlobal.setDebug(true);
        RrpcMessageUpSendNewBean up = new RrpcMessageUpSendNewBean();
        up.bizId = "biz1";
        up.topicName = "orders";
        up.offset = Arrays.asList(5, 6, 5);
        manager.setConnectionCallback(new ConnectionCallback(up, null, null, 0, 0), false);
        assertTrue(manager.getRrpcConsumeMap().isEmpty());

        manager.endSync();
        assertEquals(2, manager.getConsumeBeans().get(0).offsetList.size());
        assertTrue(CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), PikeSyncCacheManager.CONSUME_ACK_STORAGE_NAME, 2)
                .isExist("beta/biz1/orders"));

        manager.clearSyncState();
        assertTrue(manager.getRrpcConsumeMap().isEmpty());
    }
}
