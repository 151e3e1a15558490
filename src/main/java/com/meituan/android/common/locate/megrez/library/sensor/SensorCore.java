/*
 * Connects the device's accelerometer, gyroscope, magnetometer and pressure sensors to a native
 * inertial engine. The constructor looks up each sensor and builds a config provider and a single
 * data consumer. initNativeEngine passes per-type sample rates to the engine. start seeds the
 * engine with a starting location and registers the consumer for each present sensor on the
 * caller's looper. stop unregisters, resets the engine and clears the error state. Mock mode skips
 * only the registration, and the pressure sensor can also run alone through a separate listener.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.meituan.android.common.locate.megrez.library.NativeStub;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.model.SensorConfig;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * sensor接入模块，用于管理sensor数据的采集开关和传送
 */


public class SensorCore {


    /**
     * Checked by each PatchProxy.isSupport guard below; when that call reports support, the method
     * returns the value from accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SensorManager mSensorManager;
    /**
     * Each sensor field is null when the device lacks that type; registerSensor, the barometer
     * methods and isCoreSensorAvailable check them individually.
     */
    private Sensor mAccSensor;
    private Sensor mGyroSensor;
    private Sensor mMagSensor;
    private Sensor mPressureSensor;
    private SensorConfigProvider mConfigProvider;
    private SensorDataConsumer mSensorDataConsumer;

    /**
     * When true, start leaves sensor listeners unregistered but still starts the consumer and
     * marks the core started.
     */
    private boolean isDataMockModeEnable = false;
    private boolean isSensorStarted = false;
    /**
     * Built on the looper given to the constructor; sensor callbacks registered with it are
     * delivered on that looper's thread.
     */
    private Handler mHandler;

    public SensorCore(Context context, Looper looper) {

        if (PatchProxy.isSupport(new Object[]{context, looper}, this, changeQuickRedirect, false, "6609c7841970c9093ad4872f409c46ad", 4611686018427387904L, new Class[]{Context.class, Looper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, looper}, this, changeQuickRedirect, false, "6609c7841970c9093ad4872f409c46ad", new Class[]{Context.class, Looper.class}, Void.TYPE);
            return;
        }
        mHandler = new Handler(looper);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // A missing sensor service fails construction with a RuntimeException, while a missing
        // individual sensor only leaves its field null.
        if(mSensorManager == null)
            throw new RuntimeException("cannot obtain SensorManager Object");

        mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mMagSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        // The provider receives all four sensors, null ones included, and is later queried by
        // index for each sensor's sampling interval.
        mConfigProvider = new SensorConfigProvider(mAccSensor,mGyroSensor,mMagSensor,mPressureSensor);

        mSensorDataConsumer = new SensorDataConsumer();
    }

    /**
     * Takes effect at the next start; a core already started keeps its registrations until stop.
     */
    public void setMockMode(boolean isMock)
    {
        isDataMockModeEnable = isMock;
    }

    /**
     * 初始化jni中的参数列表，将传感器对应的采样率传入jni
     */
    public synchronized boolean initNativeEngine(double second) {
        if (PatchProxy.isSupport(new Object[]{new Double(second)}, this, changeQuickRedirect, false, "f3e64f9e5a34c4a346384e581105c3ad", 4611686018427387904L, new Class[]{Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(second)}, this, changeQuickRedirect, false, "f3e64f9e5a34c4a346384e581105c3ad", new Class[]{Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Stays false, without calling the engine, when there is no provider or no config array.
        boolean result = false;
        if (mConfigProvider != null) {
            SparseArray<SensorConfig> sensorConfigSparseArray = SensorConfigProvider.getSensorConfigs();
            if (sensorConfigSparseArray != null) {
                int[] sensorTypes = new int[sensorConfigSparseArray.size()];
                double[] guidePubRates = new double[sensorConfigSparseArray.size()];
                // Walks the SparseArray by position, so keys come out in ascending order and each
                // rate stays paired with its key: configs stored under keys 4 and 1 give
                // sensorTypes {1, 4} and guidePubRates holding key 1's sample, then key 4's.
                for (int i = 0; i < sensorConfigSparseArray.size(); i++) {
                    sensorTypes[i] = sensorConfigSparseArray.keyAt(i);
                    guidePubRates[i] = sensorConfigSparseArray.get(sensorTypes[i]).sample;
                }
                result = NativeStub.initEngine(second, SensorConfigProvider.getNativeReportTimeInOneSecond(), sensorTypes, guidePubRates);
            }
        }
        return result;
    }


    /**
     * 启动sensor收集，并先将参数传递到jni并启动sensor数据传输
     */
    public synchronized boolean start(double second,InertialLocation location) {
        if (PatchProxy.isSupport(new Object[]{new Double(second), location}, this, changeQuickRedirect, false, "644cdb3fa32989db2a5d3a675cebb1a1", 4611686018427387904L, new Class[]{Double.TYPE, InertialLocation.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(second), location}, this, changeQuickRedirect, false, "644cdb3fa32989db2a5d3a675cebb1a1", new Class[]{Double.TYPE, InertialLocation.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        // Error state is cleared first so errors from an earlier session don't carry into this
        // one.
        ErrorProvider.reset();
        MegrezLogUtils.d("sensorcore start"+second+" lat:"+location.getLatitude()+" lng:"+location.getLongtitude()+"heading"+location.getHeading());
        // The engine must accept the start location first; if it refuses, or the accelerometer,
        // gyroscope or magnetometer is missing, nothing is registered and the core is not marked
        // started.
        boolean locationSet = NativeStub.setStartLocation(second,location);
        if(locationSet && isCoreSensorAvailable())
        {
            result = locationSet;
            if(!isDataMockModeEnable) {
                // The non-short-circuit & always runs registerSensor; since result is already true
                // here, the outcome equals registerSensor's return value.
                result = registerSensor() & result;
            }
            // The consumer is started in mock mode too, using the same time value the engine
            // received.
            mSensorDataConsumer.onStart(second);
            isSensorStarted = true;
        }
        return result;
    }


    public synchronized void stop(double second) {

        if (PatchProxy.isSupport(new Object[]{new Double(second)}, this, changeQuickRedirect, false, "aa31df3613c036b55d0ffbf79cf89d34", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(second)}, this, changeQuickRedirect, false, "aa31df3613c036b55d0ffbf79cf89d34", new Class[]{Double.TYPE}, Void.TYPE);
            return;
        }

        // The consumer is unregistered whatever the current mode, since the mode may have changed
        // after start; unregistering a listener that was never registered does nothing.
        if(mSensorManager !=null )
        mSensorManager.unregisterListener(mSensorDataConsumer);
        // The consumer is stopped and the engine reset even if start never succeeded, and the
        // started flag is cleared last.
        mSensorDataConsumer.onStop();
        NativeStub.resetEngine(second);
        ErrorProvider.reset();
        isSensorStarted = false;
    }

    /**
     * Not synchronized, so it reads the flag without taking the lock that start and stop hold.
     */
    public boolean isStarted() {
        return isSensorStarted;
    }

    public boolean startBarometersAlone() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bc7f2ee2926a18f1fbab1a7c32f25ad", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bc7f2ee2926a18f1fbab1a7c32f25ad", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        if(mPressureSensor!=null && mSensorManager!=null)
        {
            // Registers the Barometers listener rather than the shared consumer, using config
            // index 3, the same interval registerSensor uses for pressure.
            mSensorManager.registerListener(Barometers.getSensorEventListener(),mPressureSensor,mConfigProvider.get(3).interval, mHandler);
            result = true;
        }

        return result;
    }

    public boolean stopBarometersAlone() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa9f33f5f07844fa88452a94054b48e8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa9f33f5f07844fa88452a94054b48e8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        if(mPressureSensor!=null && mSensorManager!=null)
        {
            // Unregistering by listener removes it from every sensor it was registered for,
            // leaving the consumer's own pressure registration from start untouched.
            mSensorManager.unregisterListener(Barometers.getSensorEventListener());
            result = true;
        }

        return result;
    }

    private boolean registerSensor() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5374b9939f195774c703306e491be90b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5374b9939f195774c703306e491be90b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        // Registrations use config index 0 for the accelerometer, 2 for the gyroscope, 1 for the
        // magnetometer and 3 for pressure, all delivered through mHandler. Absent sensors are
        // skipped silently, so the result is true whenever the manager exists.
        if(mSensorManager!=null)
        {
            if(mAccSensor!=null)
                mSensorManager.registerListener(mSensorDataConsumer,mAccSensor,mConfigProvider.get(0).interval,mHandler);
            if(mGyroSensor!=null)
                mSensorManager.registerListener(mSensorDataConsumer,mGyroSensor,mConfigProvider.get(2).interval,mHandler);
            if(mMagSensor!=null)
                mSensorManager.registerListener(mSensorDataConsumer,mMagSensor,mConfigProvider.get(1).interval,mHandler);
            if(mPressureSensor!= null)
                mSensorManager.registerListener(mSensorDataConsumer,mPressureSensor,mConfigProvider.get(3).interval,mHandler);
            result = true;
        }

        return result;
    }


    /**
     * Returns the one instance created in the constructor, the same one start registers and stop
     * unregisters.
     */
    public SensorDataConsumer getSensorDataConsumer() {
        return mSensorDataConsumer;
    }


    /**
     * 判断核心传感器是否可用，判断角度参数是否可用
     * @return true 可用
     */
    public boolean isCoreSensorAvailable()
    {
        // Pressure is not required; a device without a barometer still counts as available.
        return mGyroSensor!=null && mAccSensor!=null && mMagSensor != null;
    }

}
