package com.dianping.networklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dianping.networklog.file.SubFileManager;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.common.utils.ProcessUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The process name is read again (an earlier test may have left another one kept): the
        // log queues uploads and listens to the network only in the main process.
        ProcessUtils.currentProcessName = null;
    }

    @After
    public void tearDown() {
        Logan.path = null;
        Logan.uploadStatusListener = null;
    }

    private static SendAction upload(String date, String taskId) {
        SendAction action = new SendAction();
        action.sendDate = date;
        action.taskId = taskId;
        action.sendFileDir = Collections.<File>emptyList();
        return action;
    }

    private boolean receiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof NetworkChangeReceiver
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return true;
            }
        }
        return false;
    }

    private interface Condition {
        boolean holds();
    }

    private void await(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.holds());
    }

    @Test
    public void theAppsInitRegistersTheReceiverAndAConnectivityChangeSendsThePendingUploadAgain() throws Exception {
        LoganCenter.instance = null;
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        Logan.uploadStatusListener = new Logan.UploadStatusListener() {
            @Override
            public void onLisenterUploadLogStatus(String dateStr, int status) {
                results.add(dateStr + ":" + status);
            }
        };
        // The app's init starts the log (Logan.init), whose center registers the receiver.
        ((MApplication) app).initApp();
        await(new Condition() {
            @Override
            public boolean holds() {
                return receiverRegistered();
            }
        });

        final PendingLogStore store = PendingLogStore.getInstance();
        store.updateRecord(upload("2026-12-01", "task-net-1"), LogRecord.UploadState.UPLOAD_FAIL);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // No file was written that day: the upload has nothing to post and is done.
        await(new Condition() {
            @Override
            public boolean holds() {
                return results.contains("2026-12-01:200");
            }
        });
        assertFalse(store.pendingRecords.containsKey("task-net-1"));
    }

    @Test
    public void aPendingUploadOutlivesARestartAndIsDroppedAfterFourFailures() {
        PendingLogStore first = new PendingLogStore();
        first.init(app);
        first.updateRecord(upload("2026-12-02", "task-net-2"), LogRecord.UploadState.UPLOAD_FAIL);

        PendingLogStore restarted = new PendingLogStore();
        restarted.init(app);
        LogRecord record = restarted.pendingRecords.get("task-net-2");
        assertEquals("2026-12-02", record.sendDate);
        assertEquals(LogRecord.UploadState.UPLOAD_FAIL, record.state);

        for (int i = 0; i < 4; i++) {
            assertEquals(1, restarted.takeUploadable().size());
            restarted.updateRecord(upload("2026-12-02", "task-net-2"), LogRecord.UploadState.UPLOAD_FAIL);
        }
        assertNull(restarted.pendingRecords.get("task-net-2"));
    }

    @Test
    public void anUploadForADateThatDoesNotParseIsNotQueued() {
        LoganCenter center = new LoganCenter();
        center.context = app;
        center.sendLog(new String[]{"01.12.2026"}, "union", false, 0, 0, false, false, null, null, "test");
        assertEquals(0, uploads(center).size());
        center.sendLog(new String[]{"2026-12-01"}, "union", false, 0, 0, false, false, null, null, "test");
        List<SendAction> uploads = uploads(center);
        assertEquals(1, uploads.size());
        assertEquals("2026-12-01", uploads.get(0).sendDate);
    }

    @Test
    public void collectingOneDayLeavesTheFilesOfOtherDaysForALaterUpload() throws Exception {
        File typeDir = new File(app.getCacheDir(), "collect/proc/3");
        File sendDir = new File(app.getCacheDir(), "collect/proc/send_1");
        typeDir.mkdirs();
        sendDir.mkdirs();
        File asked = new File(typeDir, "2026-12-02.1");
        File otherDay = new File(typeDir, "2026-12-01.1");
        for (File file : new File[]{asked, otherDay}) {
            FileWriter writer = new FileWriter(file);
            writer.write("log line");
            writer.close();
        }

        List<SendAction.FileInfo> collected = new SubFileManager()
                .collectRenamedFiles("proc", new File[]{typeDir}, "2026-12-02", sendDir);
        assertEquals(1, collected.size());
        assertFalse(asked.exists());
        assertTrue(otherDay.exists());
    }

    private static List<SendAction> uploads(LoganCenter center) {
        List<SendAction> uploads = new ArrayList<>();
        for (LogTask task : center.cacheLogQueue) {
            if (task.modelType == LogTask.LogModelType.SEND) {
                uploads.add(task.sendAction);
            }
        }
        return uploads;
    }
}
