package com.sankuai.meituan.mapfoundation.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a privacy-checked sensor manager. When the context is null or no manager can be created,
 * sensorManager stays null and every method falls back to a harmless result: null, an empty list,
 * false, or no action.
 */
public class SensorCenter {
    public String token;
    public MtSensorManager sensorManager;

    /**
     * A null context returns before token is stored, so token stays null as well as sensorManager.
     */
    public SensorCenter (Context context, String token) {
        if (context == null) {
            return;
        }
        this.token = token;
        // The token is passed with every manager request, so the same token is kept for the life
        // of this instance.
        sensorManager = Privacy.createSensorManager(context, token);
        // A null manager is not an error here; later calls check for it and degrade quietly.
        if (sensorManager == null) {
            // diagnostic message is built but not emitted
            new StringBuilder().append("SensorCenter cannot get MTSensorManager with context:").append(context)
                    .append(", token:").append(this.token);
        }
    }

    /**
     * 获取指定传感器
     * @param type 传感器类型，为 {@link Sensor#TYPE_ALL}（注意：不包括唤醒传感器）
     *                     或其他 {@link Sensor} 中 TYPE_ 开头的任意一种。
     *             更多关于传感器类型的介绍见 {@link Sensor} 中的 TYPE 的描述。
     *             注意：部分非 TYPE_ALL 的type类型传感器可能不会返回有效对象，
     *             需要对返回值进行非空验证。
     * @return 如果不可用，对应类型的指定传感器不存在或者调用 API 的时候发生错误将返回 null。
     */
    public Sensor getDefaultSensor (int type) {
        // Without a manager this returns null, the same result as a missing sensor, so callers
        // cannot tell the two cases apart.
        if (sensorManager == null) {
            return null;
        }
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // A null sensor is passed straight back to the caller, who must check it before
        // registering.
        if (sensor == null) {
            // diagnostic message is built but not emitted
            new StringBuilder().append("SensorCenter cannot get sensor type:").append(type).append(", token:").append(token);
        }
        return sensor;
    }

    /**
     * 获取指定传感器
     * @param type 传感器类型，为 {@link Sensor#TYPE_ALL}（注意：不包括唤醒传感器）
     *                     或其他 {@link Sensor} 中 TYPE_ 开头的任意一种。
     *             更多关于传感器类型的介绍见 {@link Sensor} 中的 TYPE 的描述。
     *             注意：部分非 TYPE_ALL 的type类型传感器可能不会返回有效对象，
     *             需要对返回值进行非空验证。
     * @param wakeUp 唤醒传感器请将 wakeUp 置为 true
     * @return 如果不可用，对应类型的指定传感器不存在或者调用 API 的时候发生错误将返回 null。
     */
    public Sensor getDefaultSensor (int type, boolean wakeUp) {
        // Same null fallback as the single-argument overload.
        if (sensorManager == null) {
            return null;
        }
        // The wakeUp flag chooses between the wake-up and non-wake-up variant of the type.
        Sensor sensor = sensorManager.getDefaultSensor(type, wakeUp);
        if (sensor == null) {
            // diagnostic message is built but not emitted
            new StringBuilder().append("SensorCenter cannot get sensor type:").append(type).append(", token:").append(token);
        }
        return sensor;
    }

    /**
     * 获取指定类型传感器列表（注意：不包括唤醒传感器）
     * @param type 传感器类型，为 {@link Sensor#TYPE_ALL}
     *                     或其他 {@link Sensor} 中 TYPE_ 开头的任意一种。
     *             更多关于传感器类型的介绍见 {@link Sensor} 中的 TYPE 的描述。
     * @return 返回包含传感器对象的List（注意：传感器管理器不可用时返回空 List 对象，而非 null ）
     */
    public List<Sensor> getSensorList (int type) {
        // A new empty list is returned instead of null, so callers can iterate the result without
        // a null check.
        if (sensorManager == null) {
            return new ArrayList<>();
        }
        return sensorManager.getSensorList(type);
    }

    /**
     * 注册监听器
     * @param listener 需要注册的监听器需实现 SensorEventListener 接口
     * @param sensor getDefaultSensor 返回的有效对象
     * @param samplingPeriodUs 定义数据如何发送的数字或常量，该常量包括
     *                        {@link SensorManager#SENSOR_DELAY_FASTEST}
     *                        {@link SensorManager#SENSOR_DELAY_GAME}
     *                        {@link SensorManager#SENSOR_DELAY_NORMAL}
     *                        {@link SensorManager#SENSOR_DELAY_UI}
     * @return 是否注册成功，若操作失败或参数错误将返回 false
     */
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        // Returns false without a manager, the same result as a failed registration, so callers
        // see one failure value.
        if (sensorManager == null) {
            return false;
        }
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }

    /**
     * 注册监听器 （需注意 API 调用错误返回false）
     * @param listener 需要注册的监听器需实现 SensorEventListener 接口
     * @param sensor getDefaultSensor 返回的有效对象
     * @param samplingPeriodUs 传感器事件到达应用程序的时间间隔，
     *                         其既可以是一个 int 类型的微秒时间间隔值，
     *                         也可以是常数 {@link SensorManager#SENSOR_DELAY_FASTEST}
     *                         {@link SensorManager#SENSOR_DELAY_GAME}
     *                         {@link SensorManager#SENSOR_DELAY_NORMAL}
     *                         {@link SensorManager#SENSOR_DELAY_UI}
     * @param maxReportLatencyUs 用微秒表示的最大传递延迟，
     *                             当此传递延时不为0时，传感器可以缓存多个事件并组合成一批传送给应用。
     *                             maxReportLatencyUs 是（软）最大延时，
     *                             传感器驱动可能比这个值提前接收事件包。
     * @return 是否注册成功，若操作失败或参数错误将返回 false
     */
    public boolean registerListenerWithLatency(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) {
        // Same false fallback as registerListener; maxReportLatencyUs of 0 asks for no batching.
        if (sensorManager == null) {
            return false;
        }
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    /**
     * 注册监听器 （需注意 API 调用错误返回false）
     * @param listener 需要注册的监听器需实现 SensorEventListener 接口
     * @param sensor getDefaultSensor 返回的有效对象
     * @param samplingPeriodUs 传感器事件到达应用程序的时间间隔，
     *                         其既可以是一个 int 类型的微秒时间间隔值，
     *                         也可以是常数 {@link SensorManager#SENSOR_DELAY_FASTEST}
     *                         {@link SensorManager#SENSOR_DELAY_GAME}
     *                         {@link SensorManager#SENSOR_DELAY_NORMAL}
     *                         {@link SensorManager#SENSOR_DELAY_UI}
     * @param maxReportLatencyUs 用微秒表示的最大传递延迟，
     *                             当此传递延时不为0时，传感器可以缓存多个事件并组合成一批传送给应用。
     *                             maxReportLatencyUs 是（软）最大延时，
     *                             传感器驱动可能比这个值提前接收事件包。
     * @param handler Handler 实例
     * @return 是否注册成功
     */
    public boolean registerListenerWithLatencyAndHandler(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs, Handler handler) {
        // Same false fallback; the handler decides which thread receives the events.
        if (sensorManager == null) {
            return false;
        }
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs, handler);
    }

    /**
     * 注册监听器 （需注意 API 调用错误返回false）
     * @param listener 需要注册的监听器需实现 SensorEventListener 接口
     * @param sensor getDefaultSensor 返回的有效对象
     * @param samplingPeriodUs 传感器事件到达应用程序的时间间隔，
     *                         其既可以是一个 int 类型的微秒时间间隔值，
     *                         也可以是常数 {@link SensorManager#SENSOR_DELAY_FASTEST}
     *                         {@link SensorManager#SENSOR_DELAY_GAME}
     *                         {@link SensorManager#SENSOR_DELAY_NORMAL}
     *                         {@link SensorManager#SENSOR_DELAY_UI}
     * @param handler Handler 实例
     * @return 是否注册成功
     */
    public boolean registerListenerWithHandler(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        // Same false fallback as the other registration methods.
        if (sensorManager == null) {
            return false;
        }
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs, handler);
    }

    /**
     * 取消注册后，系统停止将传感器事件传递给监听器。
     * @param listener 要取消注册的监听器。
     */
    public void unregisterListener(SensorEventListener listener) {
        // Without a manager nothing was ever registered, so there is nothing to undo.
        if (sensorManager == null) {
            return;
        }
        // Removes this listener from all sensors at once.
        sensorManager.unregisterListener(listener);
    }

    /**
     * 取消此传感器的注册后，系统停止将传感器事件传递给监听器。
     * @param listener 要取消注册的监听器。
     * @param sensor 要取消注册的传感器。
     */
    public void unregisterListenerForSensor(SensorEventListener listener, Sensor sensor) {
        // Same silent return as unregisterListener when there is no manager.
        if (sensorManager == null) {
            return;
        }
        // Only the given sensor is removed; the listener stays registered for any other sensors.
        sensorManager.unregisterListener(listener, sensor);
    }
}
