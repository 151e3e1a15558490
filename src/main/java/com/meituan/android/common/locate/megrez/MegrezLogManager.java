/*
 * Turns inertial-navigation lifecycle events into one-line JSON log records written through Alog
 * under the "Megrez" tag. Each MegrezEventListener callback first checks isNeedWrite, which
 * requires PID to be 0. It then builds a MegrezLogModel, sets a running-status label plus the
 * event's position, message or stop condition, and writes the getJson output. Passive GPS fixes
 * are not written when they arrive: they wait in mMostRecentGpsCache and are written in the
 * cache's queue order only when onMegrezStart flushes them ahead of its own MegStart record.
 * Sensor names and vendors are attached only to SdkStop and MegStart records.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.reporter.CollectorJarManager;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives MegrezEventListener callbacks. onMegrezStart may write many records because it also
 * flushes cached GPS records, onPassiveGpsGot writes none, and every other handler writes at most
 * one.
 */
public class MegrezLogManager implements MegrezEventListener {

    /**
     * Passed to the PatchProxy.isSupport checks in this class's methods. When a check reports
     * support, the method's result comes from PatchProxy.accessDispatch and its own body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "Megrez";
    private static final String LOG_SENSOR_SDK_VERSION = "1.4";
    private static final String MOTION_TYPE_STR_Motionless = "Motionless";
    private static final String MOTION_TYPE_STR_Person = "Person";
    private static final String MOTION_TYPE_STR_Vehicle = "Vehicle";
    private static final String MOTION_TYPE_STR_Default = "Default";

    /**
     * Gate for every write, since isNeedWrite lets records through only while this is 0. It is
     * public and static, so one change affects all manager instances at once.
     */
    public static int PID;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8083b6de50fcb824de6ab33008283dda", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8083b6de50fcb824de6ab33008283dda", new Class[0], Void.TYPE);
        } else {
            // Starting at 0 means writing is enabled from class load unless something later
            // changes PID.
            PID = 0;
        }
    }

    /**
     * Keeps the moment of SDK start in a static field, so the value is shared by all managers
     * rather than held per instance.
     */
    private static class TimeCounter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static long startTime;

        public TimeCounter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98018a875f2fc4d37d326e6703050f0c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98018a875f2fc4d37d326e6703050f0c", new Class[0], Void.TYPE);
            }
        }

        public static void onSdkStart() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "76fa4e211d84c285b744c2f556b9e633", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "76fa4e211d84c285b744c2f556b9e633", new Class[0], Void.TYPE);
            } else {
                // elapsedRealtime counts from boot, including deep sleep, and is not moved by
                // wall-clock changes.
                startTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public static final String InvalidTimestamp = "InvalidTimestamp";
    public static final String DefaultCondition = "DefaultCondition";
    public static final String TimeOut = "TimeOut";
    public static final String SensorUnComplete = "SensorUnComplete";
    public static final String GpsNotLost = "GpsNotLost";
    private static final String MegStart = "MegStart";
    private static final String MegStop = "MegStop";
    private static final String SdkStart = "SdkStart";
    private static final String SdkStop = "SdkStop";
    private static final String Running = "Running";
    private static final String GpsListening = "GpsListening";
    private static final String DefaultSt = "DefaultSt";
    private static final String NotOnWalking = "NotOnWalking";
    private static final String HeartBeat = "HeartBeat";

    /**
     * One log record. The constructor stamps the creation time and version string, callers set the
     * public fields that fit their event, and getJson turns the non-null fields into a JSON
     * string.
     */
    static class MegrezLogModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Static, so each constructor's write through this replaces one value shared by every
         * record, and getJson always reads the latest value.
         */
        public static String logSensorSdkVersion;

        private String buildVersion() {
            String str;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc287ee699b57b1f85bbf2fe7a08ecca", 4611686018427387904L, new Class[0], String.class)) {
                str = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc287ee699b57b1f85bbf2fe7a08ecca", new Class[0], String.class);
            } else {
                str = "1.4.1.6";
                if (!TextUtils.isEmpty(MegrezInit.getSoVersion())) {
                    str = "1.4.1.6." + MegrezInit.getSoVersion();
                }
            }
            return str;
        }

        /**
         * Boxed types leave unset fields null, and putOpt in getJson then omits them. For example,
         * a Running record never sets Vel, so its "Pos" object carries no "Vel" key.
         */
        public static class PositionClass {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Double Latitude;
            public Double Longtitude;
            public Double Direction;
            public Float Alt;
            public Float Vel;
            public String Mot;
        }

        /**
         * Set when the record is created, not when it is written. A cached GPS record therefore
         * keeps the time its fix arrived even if it is flushed much later.
         */
        public String time;
        public String Condition;
        public String RunningStatus;
        public String Message;
        public PositionClass Position;
        public String Accelerometer;
        public String Gyroscope;
        public String Magnetic;
        public String Barometers;
        public String Tag;

        public MegrezLogModel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f668d7025b6212441627eaa21683a8d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f668d7025b6212441627eaa21683a8d7", new Class[0], Void.TYPE);
                return;
            }
            this.logSensorSdkVersion = buildVersion();
            try {
                // A new formatter is built per record, so no formatter state is shared between
                // callers. It uses the default time zone. If anything throws, time stays null and
                // the "Time" key is left out.
                this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            } catch (Throwable th) {
                this.time = null;
            }
        }

        /**
         * Maps the fields to short keys. putOpt skips null values, so each record carries only
         * what its event set. Returns null if serialization fails.
         */
        public String getJson() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c19f4e2266c9142b70a41e12d9bd6f2", 4611686018427387904L, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c19f4e2266c9142b70a41e12d9bd6f2", new Class[0], String.class);
            }
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.putOpt("Time", this.time);
                jSONObject.putOpt("Ver", this.logSensorSdkVersion);
                // Read from CollectorJarManager each time getJson runs, so a cached record reports
                // the collector version current at flush time, not at creation.
                jSONObject.putOpt("CoVer", CollectorJarManager.getCollectVersion());
                jSONObject.putOpt("RunSt", this.RunningStatus);
                jSONObject.putOpt("Acc", this.Accelerometer);
                jSONObject.putOpt("Gyr", this.Gyroscope);
                jSONObject.putOpt("Mag", this.Magnetic);
                jSONObject.putOpt("Baro", this.Barometers);
                jSONObject.putOpt("Con", this.Condition);
                jSONObject.putOpt("Mes", this.Message);
                jSONObject.putOpt("Tag", this.Tag);
                // "Pos" is nested only when a position was set. "Mot" is written at top level
                // beside it, not inside it.
                if (this.Position != null) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.putOpt("Lat", this.Position.Latitude);
                    jSONObject2.putOpt("Lng", this.Position.Longtitude);
                    jSONObject2.putOpt("Dir", this.Position.Direction);
                    jSONObject2.putOpt("Alt", this.Position.Alt);
                    jSONObject2.putOpt("Vel", this.Position.Vel);
                    jSONObject.putOpt("Pos", jSONObject2);
                    jSONObject.putOpt("Mot", this.Position.Mot);
                }
            } catch (JSONException e) {
                // On JSONException the error is logged and null is returned, and callers hand that
                // result to Alog.wRaw as it is.
                LogUtils.log(getClass(), e);
                return null;
            }
            return jSONObject.toString();
        }
    }

    /**
     * Holds GpsListening records from onPassiveGpsGot until flushRecent30GPSRecord writes and
     * clears them. Created with an argument of 30 in the constructor.
     */
    private LogStoreCache mMostRecentGpsCache;

    public MegrezLogManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd2cd589fd7a6b2ef2e2359c16027697", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd2cd589fd7a6b2ef2e2359c16027697", new Class[0], Void.TYPE);
        } else {
            mMostRecentGpsCache = new LogStoreCache(30);
        }
    }

    private static boolean isNeedWrite() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a3f7c302b8b9279f1adfd10c84306099", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a3f7c302b8b9279f1adfd10c84306099", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only while the shared PID is 0. Every writing handler returns early when this is
        // false, and onPassiveGpsGot then caches nothing either.
        return PID == 0;
    }

    /*填充传感器信息到log中*/
    private static void fillSensorInfo2Log(MegrezLogModel megrezLogModel) {
        // Does nothing when SensorAPI has no instance or the model is null. Otherwise it reads
        // SensorAPI.Debug.getSensorConfigs and stores "name vendor" in one field per key: 0 goes
        // to Accelerometer, 1 to Magnetic, 2 to Gyroscope and 3 to Barometers. A null map or a
        // missing key leaves that field null, so it is absent from the JSON.
        if (PatchProxy.isSupport(new Object[]{megrezLogModel}, null, changeQuickRedirect, true, "6aed52b7e77d5907113808d5712be48c", 4611686018427387904L, new Class[]{MegrezLogModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{megrezLogModel}, null, changeQuickRedirect, true, "6aed52b7e77d5907113808d5712be48c", new Class[]{MegrezLogModel.class}, Void.TYPE);
        } else if (SensorAPI.getInstance() == null || megrezLogModel == null) {
        } else {
            SparseArray<SensorConfig> sensorConfigs = SensorAPI.Debug.getSensorConfigs();
            SensorConfig sensorConfig;
            if (sensorConfigs != null) {
                sensorConfig = sensorConfigs.get(0);
                if (sensorConfig != null) {
                    megrezLogModel.Accelerometer = sensorConfig.name + " " + sensorConfig.vendor;
                }
                sensorConfig = sensorConfigs.get(2);
                if (sensorConfig != null) {
                    megrezLogModel.Gyroscope = sensorConfig.name + " " + sensorConfig.vendor;
                }
                sensorConfig = sensorConfigs.get(1);
                if (sensorConfig != null) {
                    megrezLogModel.Magnetic = sensorConfig.name + " " + sensorConfig.vendor;
                }
                sensorConfig = sensorConfigs.get(3);
                if (sensorConfig != null) {
                    megrezLogModel.Barometers = sensorConfig.name + " " + sensorConfig.vendor;
                }
            }
        }
    }

    /**
     * The tag is ignored and no record is written for inner errors.
     */
    @Override
    public void onInnerErrorHappend(int tag) {
    }

    @Override
    public void onSDKStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b01252ad72954dea7480d70c73eed39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b01252ad72954dea7480d70c73eed39", new Class[0], Void.TYPE);
        } else if (isNeedWrite()) {
            // Only stamps the start time; no SdkStart record is written here.
            TimeCounter.onSdkStart();
        }
    }

    @Override
    public void onSDKStop(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "945edebdc8bde5e437bf2a7efe0d9d5d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "945edebdc8bde5e437bf2a7efe0d9d5d", new Class[]{String.class}, Void.TYPE);
        } else if (!isNeedWrite() || TextUtils.isEmpty(str)) {
        } else {
            // Reached only when writing is on and the stop condition is non-empty. The condition
            // goes to "Con", and sensor info is attached.
            MegrezLogModel megrezLogModel = new MegrezLogModel();
            megrezLogModel.RunningStatus = SdkStop;
            megrezLogModel.Condition = str;
            fillSensorInfo2Log(megrezLogModel);
            Alog.wRaw(LOG_TAG, megrezLogModel.getJson());
        }
    }

    @Override
    public void onMegrezStart(Location location, double Heading, int i) {
        if (PatchProxy.isSupport(new Object[]{location, new Double(Heading), Integer.valueOf(i)}, this, changeQuickRedirect, false, "52472e4a2426fdc1ef4cb58e20bd7720", 4611686018427387904L, new Class[]{Location.class, Double.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location, new Double(Heading), Integer.valueOf(i)}, this, changeQuickRedirect, false, "52472e4a2426fdc1ef4cb58e20bd7720", new Class[]{Location.class, Double.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!isNeedWrite() || location == null) {
        } else {
            // Cached GPS fixes are written first, so they appear in the log ahead of the MegStart
            // record. When writing is off or location is null, the cache is left untouched.
            flushRecent30GPSRecord();
            MegrezLogModel megrezLogModel = new MegrezLogModel();
            megrezLogModel.RunningStatus = MegStart;
            megrezLogModel.Position = new MegrezLogModel.PositionClass();
            megrezLogModel.Position.Latitude = Double.valueOf(location.getLatitude());
            megrezLogModel.Position.Longtitude = Double.valueOf(location.getLongitude());
            // Dir comes from the Heading argument rather than the Location's bearing. The int
            // argument is not logged.
            megrezLogModel.Position.Direction = Double.valueOf(Heading);
            fillSensorInfo2Log(megrezLogModel);
            Alog.wRaw(LOG_TAG, megrezLogModel.getJson());
        }
    }

    /**
     * Writes every cached GPS record and then empties the cache, so each cached fix is written by
     * at most one successful flush.
     */
    private void flushRecent30GPSRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17169175e124e7a3b93ec832a476f232", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17169175e124e7a3b93ec832a476f232", new Class[0], Void.TYPE);
            return;
        }
        try {
            LinkedList cache = this.mMostRecentGpsCache.getQueue();
            // Iterating a shallow copy means the loop walks a fixed snapshot even if the live
            // queue changes while records are being written.
            Iterator it = ((LinkedList) cache.clone()).iterator();
            while (it.hasNext()) {
                Alog.wRaw(LOG_TAG, ((MegrezLogModel) it.next()).getJson());
            }
            // Clearing happens only after all writes finish. If any step throws, the Throwable is
            // logged, the clear is skipped, and the entries stay cached for the next flush.
            this.mMostRecentGpsCache.clear();
        } catch (Throwable th) {
            LogUtils.log(th);
        }
    }

    @Override
    public void onMegrezStop(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "fd555dc748039d3bf8d69bfff84d3045", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "fd555dc748039d3bf8d69bfff84d3045", new Class[]{String.class}, Void.TYPE);
        } else if (!isNeedWrite() || TextUtils.isEmpty(str)) {
        } else {
            // Unlike onSDKStop, no sensor info is attached to MegStop records.
            MegrezLogModel megrezLogModel = new MegrezLogModel();
            megrezLogModel.RunningStatus = MegStop;
            megrezLogModel.Condition = str;
            Alog.wRaw(LOG_TAG, megrezLogModel.getJson());
        }
    }

    @Override
    public void onRunningPerSecond(InertialLocation inertialLocation) {
        if (PatchProxy.isSupport(new Object[]{inertialLocation}, this, changeQuickRedirect, false, "1397503a5f0c8ba44ca5182ee2a225e1", 4611686018427387904L, new Class[]{InertialLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inertialLocation}, this, changeQuickRedirect, false, "1397503a5f0c8ba44ca5182ee2a225e1", new Class[]{InertialLocation.class}, Void.TYPE);
        } else if (!isNeedWrite() || inertialLocation == null) {
        } else {
            MegrezLogModel megrezLogModel = new MegrezLogModel();
            megrezLogModel.RunningStatus = Running;
            megrezLogModel.Position = new MegrezLogModel.PositionClass();
            megrezLogModel.Position.Latitude = Double.valueOf(inertialLocation.getLatitude());
            megrezLogModel.Position.Longtitude = Double.valueOf(inertialLocation.getLongtitude());
            megrezLogModel.Position.Direction = Double.valueOf(inertialLocation.getHeading());
            // Altitude is narrowed from double to float before logging.
            megrezLogModel.Position.Alt = Float.valueOf((float) inertialLocation.getAltitude());
            // A motion type of -1 leaves Mot null, so no "Mot" key is written; getMotDescription
            // therefore never sees -1 from here.
            if (inertialLocation.getMotionType() != -1) {
                megrezLogModel.Position.Mot = getMotDescription(inertialLocation.getMotionType());
            }
            Alog.wRaw(LOG_TAG, megrezLogModel.getJson());
        }
    }

    /**
     * Maps the motion code to a label. 0 gives Motionless, 1 gives Person and 2 gives Vehicle; 3
     * and every other value give Default, so 3 and 7 both log as "Default".
     */
    private static String getMotDescription(int motType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(motType)}, null, changeQuickRedirect, true, "5b31078c9e7db0c32ed4ab8c4a4fc73f", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(motType)}, null, changeQuickRedirect, true, "5b31078c9e7db0c32ed4ab8c4a4fc73f", new Class[]{Integer.TYPE}, String.class);
        }
        switch (motType) {
            case 0:
                return MOTION_TYPE_STR_Motionless;
            case 1:
                return MOTION_TYPE_STR_Person;
            case 2:
                return MOTION_TYPE_STR_Vehicle;
            case 3:
                return MOTION_TYPE_STR_Default;
            default:
                return MOTION_TYPE_STR_Default;
        }
    }

    @Override
    public void onReceiveMegrezMsg(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "c7e5a701ef1ab278e877253e21a314e2", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "c7e5a701ef1ab278e877253e21a314e2", new Class[]{String.class}, Void.TYPE);
        } else if (!isNeedWrite() || TextUtils.isEmpty(str)) {
        } else {
            MegrezLogModel megrezLogModel = new MegrezLogModel();
            // Free-text messages are logged under DefaultSt in "Mes", with no position or sensor
            // info.
            megrezLogModel.RunningStatus = DefaultSt;
            megrezLogModel.Message = str;
            Alog.wRaw(LOG_TAG, megrezLogModel.getJson());
        }
    }

    @Override
    public void onPassiveGpsGot(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "df0cabfd7cd175c9abe0aacf1bc18597", 4611686018427387904L, new Class[]{Location.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "df0cabfd7cd175c9abe0aacf1bc18597", new Class[]{Location.class}, Void.TYPE);
        } else if (!isNeedWrite() || location == null) {
        } else {
            // Builds a GpsListening record: Direction comes from the fix's bearing, widened from
            // float, and Vel from its speed. Altitude is not recorded.
            MegrezLogModel megrezLogModel = new MegrezLogModel();
            megrezLogModel.RunningStatus = GpsListening;
            megrezLogModel.Position = new MegrezLogModel.PositionClass();
            megrezLogModel.Position.Latitude = Double.valueOf(location.getLatitude());
            megrezLogModel.Position.Longtitude = Double.valueOf(location.getLongitude());
            megrezLogModel.Position.Direction = Double.valueOf((double) location.getBearing());
            megrezLogModel.Position.Vel = Float.valueOf(location.getSpeed());
            // Nothing is written at this point. The record waits in the cache until the next
            // onMegrezStart flushes it.
            this.mMostRecentGpsCache.add(megrezLogModel);
        }
    }
}
