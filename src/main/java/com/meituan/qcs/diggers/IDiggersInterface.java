/*
 * Declares the binder calls of the diggers service and implements both ends by hand. A client gets
 * an IDiggersInterface from asInterface: inside the service's process that is the Stub itself,
 * elsewhere a Proxy that writes each call's arguments into a Parcel and sends it under a
 * transaction code; the Stub's onTransact reads them back, calls the method and writes the result.
 * Each Proxy method and its case in onTransact must write and read the same values in the same
 * order, under the same code.
 */
package com.meituan.qcs.diggers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * What the diggers service offers through its binder: taking events, the environment, samples,
 * upload commands, debug triggers and a dump of its state.
 */
public interface IDiggersInterface extends IInterface {

    /**
     * @return how many of the events were taken; the caller sends the rest again.
     */
    int commitEvent(Event2[] events, int count) throws RemoteException;

    void setEnvironment(Environment environment) throws RemoteException;

    /**
     * Fills the map with the values of the topic.
     */
    void sample(int topic, Map map) throws RemoteException;

    void upload(ToggleEvent event) throws RemoteException;

    void debugTriggerUploadNow(long startTime, long endTime, String serverUrl) throws RemoteException;

    String debugTriggerClearFile(int retainN, float sizeRatio) throws RemoteException;

    Map<String, String> dump() throws RemoteException;

    void observeLogStatus(IDiggersLogStatusCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDiggersInterface {
        static final String DESCRIPTOR = "com.meituan.qcs.diggers.IDiggersInterface";
        /**
         * Both sides look a call up by this number, so each method needs its own code and both
         * ends must agree on it.
         */
        static final int TRANSACTION_commitEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setEnvironment = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sample = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_upload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_debugTriggerUploadNow = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_debugTriggerClearFile = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_dump = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_observeLogStatus = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering the Stub under DESCRIPTOR is what lets queryLocalInterface find it when
            // the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service itself when it runs in this process, otherwise a proxy to it.
         */
        public static IDiggersInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDiggersInterface) {
                return (IDiggersInterface) local;
            }
            // Each call through the proxy blocks the calling thread until the service replies.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The Stub's class loader is used to read the values of the sample map.
            ClassLoader loader = getClass().getClassLoader();
            switch (code) {
                // Answers the framework's request for the interface name with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_commitEvent: {
                    // Checks the interface token that Proxy.start writes first, so a parcel meant
                    // for another interface is refused.
                    data.enforceInterface(DESCRIPTOR);
                    Event2[] events = data.createTypedArray(Event2.CREATOR);
                    // The array is read before the count, matching the order in which
                    // Proxy.commitEvent writes them.
                    int result = commitEvent(events, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setEnvironment:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 stands for a null environment, a 1 for one that follows; see
                    // Proxy.writeOptional.
                    setEnvironment(data.readInt() != 0 ? Environment.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sample: {
                    data.enforceInterface(DESCRIPTOR);
                    int topic = data.readInt();
                    // readHashMap gives null when the proxy sent a null map, and the reply then
                    // carries a null map back.
                    Map map = data.readHashMap(loader);
                    sample(topic, map);
                    reply.writeNoException();
                    // The map goes back in the reply so the proxy can copy the service's values
                    // into the caller's map.
                    reply.writeMap(map);
                    return true;
                }
                case TRANSACTION_upload:
                    data.enforceInterface(DESCRIPTOR);
                    upload(data.readInt() != 0 ? ToggleEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_debugTriggerUploadNow:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the two longs are read as start
                    // time then end time, the order the proxy writes them.
                    debugTriggerUploadNow(data.readLong(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_debugTriggerClearFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = debugTriggerClearFile(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_dump:
                    data.enforceInterface(DESCRIPTOR);
                    Map<String, String> result = dump();
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                case TRANSACTION_observeLogStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder; asInterface turns it into an object the
                    // service can call back.
                    observeLogStatus(IDiggersLogStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here, including the framework's own, go to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDiggersInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the data, waits for the reply and throws the exception the service wrote.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // data is always recycled; the reply is recycled here only on failure, otherwise
                // the caller reads it and recycles it.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make a two-way call that waits for the service's reply.
                    remote.transact(code, data, reply, 0);
                    // Throws the exception the service wrote in place of writeNoException, before
                    // any result is read.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeOptional(Parcel data, Environment environment) {
                // Writes the flag that the Stub reads before calling createFromParcel.
                if (environment == null) {
                    data.writeInt(0);
                } else {
                    data.writeInt(1);
                    environment.writeToParcel(data, 0);
                }
            }

            @Override
            public int commitEvent(Event2[] events, int count) throws RemoteException {
                Parcel data = start();
                data.writeTypedArray(events, 0);
                data.writeInt(count);
                Parcel reply = call(TRANSACTION_commitEvent, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setEnvironment(Environment environment) throws RemoteException {
                Parcel data = start();
                writeOptional(data, environment);
                call(TRANSACTION_setEnvironment, data).recycle();
            }

            @Override
            public void sample(int topic, Map map) throws RemoteException {
                Parcel data = start();
                data.writeInt(topic);
                data.writeMap(map);
                Parcel reply = call(TRANSACTION_sample, data);
                try {
                    // A null map was sent as null and comes back null, so there is nothing to
                    // fill.
                    if (map != null) {
                        // readMap adds the service's entries to the caller's map, so the caller
                        // sees the sampled values.
                        reply.readMap(map, getClass().getClassLoader());
                    }
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void upload(ToggleEvent event) throws RemoteException {
                Parcel data = start();
                writeOptional(data, event);
                call(TRANSACTION_upload, data).recycle();
            }

            @Override
            public void debugTriggerUploadNow(long startTime, long endTime, String serverUrl) throws RemoteException {
                Parcel data = start();
                data.writeLong(startTime);
                data.writeLong(endTime);
                data.writeString(serverUrl);
                call(TRANSACTION_debugTriggerUploadNow, data).recycle();
            }

            @Override
            public String debugTriggerClearFile(int retainN, float sizeRatio) throws RemoteException {
                Parcel data = start();
                data.writeInt(retainN);
                data.writeFloat(sizeRatio);
                Parcel reply = call(TRANSACTION_debugTriggerClearFile, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, String> dump() throws RemoteException {
                // dump takes no arguments, so the parcel holds only the interface token.
                Parcel reply = call(TRANSACTION_dump, start());
                try {
                    Map<String, String> result = new HashMap<>();
                    // Parcel maps carry no types, so the entries are taken as strings unchecked.
                    reply.readMap(result, getClass().getClassLoader());
                    return result;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void observeLogStatus(IDiggersLogStatusCallback callback) throws RemoteException {
                Parcel data = start();
                // A null callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_observeLogStatus, data).recycle();
            }
        }
    }
}
