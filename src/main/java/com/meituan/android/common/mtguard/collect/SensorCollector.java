/*
 * Samples device sensors on request and returns the readings as JSON strings. Each getter first
 * runs a private update that clears a one-slot queue, registers a listener and blocks, polling
 * that queue for up to TIME_OUT_IN_SEC seconds, then unregisters the listener in a finally block.
 * Each listener copies the event values and, on an executor from DFPTask, offers them into its
 * queue. The light path fills a LightInfo that Gson serializes. The combined path fills the light,
 * orientation and gyroscope arrays of the shared SensorInfo, which org.json renders. The
 * SensorManager, the listeners and the result holders are static fields set by the constructor,
 * normally reached through getInstance.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.dfingerprint.DFPTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SensorCollector {
    /**
     * Seconds to wait, used both when polling a queue and when a listener offers into a full
     * queue; the combined read can block its caller for three polls, up to 6 seconds.
     */
    public static final int TIME_OUT_IN_SEC = 2;
    /**
     * Static, so each construction overwrites the manager shared by all instances; it stays null
     * when the context is null or the lookup fails, and then every update returns at once.
     */
    public static SensorManager mSM;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile SensorCollector mInstance=null;
    public static SensorInfo sSensorInfo;
    public static LightInfo mLightInfo;
    public static LightSensorListener mLightSensorListener;
    public static LightSensorListenerAll mLightSensorListenerAll;
    public static OrientationSensorListener sOrientationSensorListener;
    public static GyroscopeSensorListener sGyroscopeSensorListener;
    /**
     * Each queue holds one item, so at most one reading waits in it; the updates clear a queue
     * before registering so that a value offered after an earlier timeout is not taken as the new
     * reading.
     */
    public LinkedBlockingQueue<LightInfo> mLightBlockingQueue;
    public LinkedBlockingQueue<float[]> mLightBlockingQueueAll;
    public LinkedBlockingQueue<float[]> mOrientationBlockingQueue;
    public LinkedBlockingQueue<float[]> mGyroscopeBlockingQueue;

    public String mGraname;
    public String mGravendor;
    public String mAmname;
    public String mAmvendor;

    public SensorCollector(Context context) {
        // The queues are built before the null-context check, so they exist even when nothing else
        // is set up.
        mLightBlockingQueue = new LinkedBlockingQueue<>(1);
        mLightBlockingQueueAll = new LinkedBlockingQueue<>(1);
        mOrientationBlockingQueue = new LinkedBlockingQueue<>(1);
        mGyroscopeBlockingQueue = new LinkedBlockingQueue<>(1);
        if (context == null) {
            return;
        }
        try {
            mSM = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            if(null==mSM) return;
            // Name and vendor are read once here and stay null when the device lacks the sensor.
            Sensor mGravity = mSM.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (mGravity != null) {
                mGraname = mGravity.getName();
                mGravendor = mGravity.getVendor();
            }
            Sensor mGameRot = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mGameRot != null) {
                mAmname = mGameRot.getName();
                mAmvendor = mGameRot.getVendor();
            }
            // The listeners and SensorInfo are created only after the manager is obtained; if an
            // exception is thrown earlier they stay null.
            mLightSensorListener = new LightSensorListener();
            sSensorInfo = new SensorInfo();
            mLightSensorListenerAll = new LightSensorListenerAll();
            sOrientationSensorListener = new OrientationSensorListener();
            sGyroscopeSensorListener = new GyroscopeSensorListener();
        } catch (Throwable e) {

        }
    }

    /**
     * 需要 SensorManager.SENSOR_DELAY_NORMAL
     */
    private void updateLightSensorInfo() {
        try {
            if (mSM == null) {
                return;
            }
            Sensor lightSensor = mSM.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                return;
            }
            // Cleared before registering, so only an event from this registration can fill the
            // slot.
            mLightBlockingQueue.clear();
            mSM.registerListener(mLightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // Returns null on timeout; getLightInfo then substitutes an empty LightInfo.
            mLightInfo = mLightBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);
        } catch (Exception e) {

        } finally {
            // Runs after a timeout or an exception as well, so the listener does not keep
            // receiving events after the read.
            unregisterLight();
        }
    }

    /**
     * 需要 SensorManager.SENSOR_DELAY_NORMAL
     */
    private void updateAllSensorInfo() {
        try {
            if (mSM == null) {
                return;
            }
            //获取环境光传感器数据
            Sensor lightSensor = mSM.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                return;
            }
            mLightBlockingQueueAll.clear();
            mSM.registerListener(mLightSensorListenerAll, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // Each stage blocks for up to 2 seconds in turn; a missing orientation or gyroscope
            // sensor returns early, and the SensorInfo fields not reached keep whatever earlier
            // calls stored in them.
            sSensorInfo.ligthData = mLightBlockingQueueAll.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);//可能为null
            //获取方向传感器数据
            Sensor orientationSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (orientationSensor == null) {
                return;
            }
            mOrientationBlockingQueue.clear();
            mSM.registerListener(sOrientationSensorListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sSensorInfo.orientationData = mOrientationBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);//可能为null
            //获取陀螺仪传感器数据
            Sensor gyroscopeSensor = mSM.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscopeSensor == null) {
                return;
            }
            mGyroscopeBlockingQueue.clear();
            mSM.registerListener(sGyroscopeSensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sSensorInfo.gyroscopeData = mGyroscopeBlockingQueue.poll(TIME_OUT_IN_SEC, TimeUnit.SECONDS);//可能为null
        } catch (Throwable e) {

        } finally {
            // All three listeners are unregistered, including any that the early returns left
            // unregistered.
            unregisterLightAll();
            unregisterOrient();
            unregisterGyro();
        }
    }

    /**
     * Only the first call's context is used; a null context on that call fixes a collector that
     * has no SensorManager.
     */
    public static SensorCollector getInstance(Context context) {
        if(mInstance==null){
            synchronized (SensorCollector.class){
                if(mInstance==null){
                    mInstance=new SensorCollector(context);
                }
            }
        }
        return mInstance;
    }
    /**
     * Checks for null and swallows exceptions, so it can run from a finally block without hiding
     * the original outcome.
     */
    private void unregisterLight() {
        try{
            if(null!=mSM && null!=mLightSensorListener){
                mSM.unregisterListener(mLightSensorListener);
            }
        }catch (Exception e){
        }
    }
    private void unregisterLightAll() {
        try{
            if(null!=mSM && null!=mLightSensorListenerAll){
                mSM.unregisterListener(mLightSensorListenerAll);
            }
        }catch (Exception e){
        }
    }
    private void unregisterOrient() {
        try{
            if(null!=mSM && null!=sOrientationSensorListener){
                mSM.unregisterListener(sOrientationSensorListener);
            }
        }catch (Exception e){
        }
    }
    private void unregisterGyro() {
        try{
            if(null!=mSM && null!=sGyroscopeSensorListener){
                mSM.unregisterListener(sGyroscopeSensorListener);
            }
        }catch (Exception e){
        }
    }
    /**
     * Blocks while the light sensor is sampled, then serializes the result, or an empty LightInfo
     * if no reading arrived.
     */
    public String getLightInfo(){
        updateLightSensorInfo();
        try{
            if(null==mLightInfo) {
                mLightInfo = new LightInfo();
            }
            // With serializeNulls an empty LightInfo yields the keys data, name and vendor, each
            // null, instead of an empty object.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(mLightInfo);
            return json;
        }catch(Exception e){

        }
        return "err_e";
    }

    /**
     * If the constructor never created sSensorInfo, toString throws a NullPointerException, and it
     * is turned into "err_e" here.
     */
    public String getAllSensorInfo(){
        updateAllSensorInfo();
        try{
            return sSensorInfo.toString();
        }
        catch(Exception e){
            return "err_e";
        }
    }

    public String getAmname() {
        return mAmname;
    }

    public String getAmvendor() {
        return mAmvendor;
    }

    public String getGraname() {
        return mGraname;
    }

    public String getGravendor() {
        return mGravendor;
    }

    /**
     * Static nested holder filled by updateAllSensorInfo; one instance is shared through the
     * static sSensorInfo.
     */
    static class SensorInfo {
        public float[] ligthData; //获取环境光传感器数据
        public float[] orientationData; //获取方向传感器数据
        public float[] gyroscopeData; //获取陀螺仪传感器数据

        private SensorInfo() {}

        @Override
        public String toString() {
            // A key is added only for a non-null, non-empty array, so with no readings at all the
            // result is "{}".
            JSONObject jsonObject = new JSONObject();
            JSONArray sensorArray = boxFloat(ligthData);
            if (sensorArray != null) {
                try {
                    jsonObject.put("light", sensorArray);
                } catch (Exception e) {
                }
            }
            sensorArray = boxFloat(orientationData);
            if (sensorArray != null) {
                try {
                    jsonObject.put("orien", sensorArray);
                } catch (Exception e) {
                }
            }
            sensorArray = boxFloat(gyroscopeData);
            if (sensorArray != null) {
                try {
                    jsonObject.put("gyro", sensorArray);
                } catch (Exception e) {
                }
            }
            return jsonObject.toString();
        }

        /**
         * Values are stored as strings, not numbers: an array holding 12.5f becomes ["12.5"]; a
         * null or empty array gives null so that the caller skips the key.
         */
        private static JSONArray boxFloat(float[] sensorData) {
            if (sensorData != null && sensorData.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (float data : sensorData) {
                    jsonArray.put(String.valueOf(data));
                }
                return jsonArray;
            }
            return null;
        }
    }

    /**
     * Inner holder for one light reading; the SerializedName annotations fix the JSON keys
     * whatever the field names are.
     */
    class LightInfo {
        @SerializedName("data")
        public float[] data;
        @SerializedName("name")
        public String name=null;
        @SerializedName("vendor")
        public String vendor=null;

        public LightInfo() {}
    }

    class LightSensorListener implements SensorEventListener {
        private LightSensorListener() {}

        @Override
        public void onSensorChanged(final SensorEvent sensorEvent) {
            try {
                // Copied because the framework may reuse the event's array, and the runnable reads
                // it later on another thread.
                final float[] values = sensorEvent.values.clone();
                // Hands the blocking offer to an executor so that the sensor callback returns at
                // once.
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LightInfo s = new LightInfo();
                            s.data = values;
                            s.name = sensorEvent.sensor.getName();
                            s.vendor = sensorEvent.sensor.getVendor();
                            // Waits up to 2 seconds for the single slot and drops the reading if
                            // it stays full, so later events give way to the first one queued.
                            mLightBlockingQueue.offer(s, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * Feeds mLightBlockingQueueAll with raw light values for the combined read.
     */
    class LightSensorListenerAll implements SensorEventListener {
        private LightSensorListenerAll() {}

        @Override
        public void onSensorChanged(final SensorEvent sensorEvent) {
            try {
                // Queues nothing when SensorInfo was never created; the matching poll then just
                // times out.
                if (sSensorInfo == null) {
                    return;
                }
                final float[] values = sensorEvent.values.clone();
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mLightBlockingQueueAll.offer(values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * Same hand-off as the light listener, feeding mOrientationBlockingQueue for the orientation
     * stage.
     */
    class OrientationSensorListener implements SensorEventListener {
        private OrientationSensorListener() {}

        @Override
        public void onSensorChanged(final SensorEvent sensorEvent) {
            try {
                if (sSensorInfo == null) {
                    return;
                }
                final float[] values = sensorEvent.values.clone();
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mOrientationBlockingQueue.offer(values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * Same hand-off again, feeding mGyroscopeBlockingQueue for the last stage of the combined
     * read.
     */
    class GyroscopeSensorListener implements SensorEventListener {
        private GyroscopeSensorListener() {}

        @Override
        public void onSensorChanged(final SensorEvent sensorEvent) {
            try {
                if (sSensorInfo == null) {
                    return;
                }
                final float[] values = sensorEvent.values.clone();
                DFPTask.obtainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If this offer comes after the poll has timed out, the value stays
                            // queued until the next update clears it.
                            mGyroscopeBlockingQueue.offer(values, TIME_OUT_IN_SEC, TimeUnit.SECONDS);
                        } catch (Throwable e) {
                        }
                    }
                });
            } catch (Throwable e) {
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }
}
