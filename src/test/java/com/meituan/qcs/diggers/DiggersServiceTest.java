package com.meituan.qcs.diggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The diggers service as the app reaches it: bound, then called through its binder from another
 * process (a proxy that sends every call as a parcel). Committed events reach the archive and the
 * listener hears it; the archive can be handed over and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class DiggersServiceTest {

    /** The service's binder as another process sees it: no local interface, only transactions. */
    static IBinder remote(final IBinder binder) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    static Event2 event(String type, long time) {
        Event2 e = new Event2();
        e.category = "diggers";
        e.type = type;
        e.timestamp = time;
        e.environmentLog = new EnvironmentLog();
        e.environmentLog.mEnvironment.put("battery", 80);
        return e;
    }

    @Test
    public void committedEventsAreArchivedHandedOverAndCleared() throws Exception {
        ServiceController<DiggersService> controller = Robolectric.buildService(DiggersService.class).create();
        IBinder binder = controller.get().onBind(new Intent(controller.get(), DiggersService.class));
        IDiggersInterface diggers = IDiggersInterface.Stub.asInterface(remote(binder));

        final BlockingQueue<String> flushed = new LinkedBlockingQueue<>();
        diggers.observeLogStatus(IDiggersLogStatusCallback.Stub.asInterface(remote(new IDiggersLogStatusCallback.Stub() {
            @Override
            public void notifyLogFlushed(String eventId) {
                flushed.add(eventId);
            }

            @Override
            public void notifyLogError(String eventId, String reason) {
                flushed.add("error " + reason);
            }
        })));

        long now = System.currentTimeMillis();
        Event2 first = event("click", now);
        Event2 second = event("page", now + 1);
        // A null slot is skipped but counted as consumed.
        assertEquals(3, diggers.commitEvent(new Event2[]{first, null, second}, 3));
        assertEquals(first.eventId, flushed.poll(5, TimeUnit.SECONDS));
        assertEquals(second.eventId, flushed.poll(5, TimeUnit.SECONDS));
        assertEquals("0", diggers.dump().get("DiggersQueue"));

        Map<String, Object> sample = new HashMap<>();
        diggers.sample(0, sample);
        assertEquals(1, sample.get("archiveFiles"));

        File out = new File(controller.get().getCacheDir(), "export.log");
        diggers.debugTriggerUploadNow(now + 1, now + 1, out.getAbsolutePath());
        String exported = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported.contains(second.eventId));
        assertFalse(exported.contains(first.eventId));

        diggers.debugTriggerClearFile(0, 0F);
        sample.clear();
        diggers.sample(0, sample);
        assertEquals(0, sample.get("archiveFiles"));

        controller.destroy();
        assertEquals(0, diggers.commitEvent(new Event2[]{event("late", now)}, 1));
    }

    @Test
    public void aLineCutShortInTheArchiveKeepsTheEventsAfterItInTheUpload() throws Exception {
        ServiceController<DiggersService> controller = Robolectric.buildService(DiggersService.class).create();
        IBinder binder = controller.get().onBind(new Intent(controller.get(), DiggersService.class));
        IDiggersInterface diggers = IDiggersInterface.Stub.asInterface(remote(binder));
        final BlockingQueue<String> flushed = new LinkedBlockingQueue<>();
        diggers.observeLogStatus(IDiggersLogStatusCallback.Stub.asInterface(remote(new IDiggersLogStatusCallback.Stub() {
            @Override
            public void notifyLogFlushed(String eventId) {
                flushed.add(eventId);
            }

            @Override
            public void notifyLogError(String eventId, String reason) {
                flushed.add("error " + reason);
            }
        })));

        long now = System.currentTimeMillis();
        Event2 first = event("click", now);
        diggers.commitEvent(new Event2[]{first}, 1);
        assertEquals(first.eventId, flushed.poll(5, TimeUnit.SECONDS));
        // a write cut short (the process died) leaves a partial line, which the next event joins
        File day = new File(new File(controller.get().getFilesDir(), "diggers/events"),
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now)) + ".log");
        Files.write(day.toPath(), "{\"eventId\":\"cu".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        Event2 second = event("page", now + 1);
        Event2 third = event("page", now + 2);
        diggers.commitEvent(new Event2[]{second}, 1);
        assertEquals(second.eventId, flushed.poll(5, TimeUnit.SECONDS));
        diggers.commitEvent(new Event2[]{third}, 1);
        assertEquals(third.eventId, flushed.poll(5, TimeUnit.SECONDS));

        File out = new File(controller.get().getCacheDir(), "export.log");
        diggers.debugTriggerUploadNow(now, now + 2, out.getAbsolutePath());
        String exported = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported.contains(first.eventId));
        assertTrue(exported.contains(third.eventId));
        controller.destroy();
    }
}
