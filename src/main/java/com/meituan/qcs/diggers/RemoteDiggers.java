/*
 * Exposes the diggers logging service over binder. onCreate initialises time, upload and Horn,
 * then hands an event queue to an EventProcessor together with a FileArchive, which also serves as
 * archive manager and as the sampler's source. Clients push events with commitEvent, set the
 * environment (which re-registers the Horn kill-switch config), request samples, send toggles and
 * trigger debug uploads. A disabled toggle from the CommandReceiver asks the StopCallback to stop
 * the service. onCreate must run before commitEvent can accept events; after onDestroy the queue
 * is null, so commitEvent accepts nothing.
 */
package com.meituan.qcs.diggers;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.android.common.fileuploader.PickupUploader;
import com.meituan.android.common.horn.HornManager;
import com.meituan.android.time.TimeProvider;
import com.meituan.qcs.diggers.log.DiggersLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * 通过 binder 暴露的圈听操作远程支持.
 */
public class RemoteDiggers extends IDiggersInterface.Stub implements RuntimeProvider {
    private static final String TAG = RemoteDiggers.class.getSimpleName();
    // 队列容量限制.
    private static final int QUEUE_SIZE_LIMIT = 10_000;
    // 是否将提交的事件复制一份后再入队
    private static final boolean MAKE_COPY = true;
    private final Context mAppContext;
    /**
     * Volatile because binder threads read it while onDestroy clears it; commitEvent reads it once
     * into a local.
     */
    private volatile EventQueue<Event2> mQueue; // 日志暂存队列
    private EventProcessor mProcessor; // 队列消息处理器
    private ArchivePersist mPersist; // 文件持久化
    private ArchiveManager mArchiveManager; // 归档文件管理器
    private Operator mOperator; // 日志开启、止损执行者
    private Sampler sampler; // 采样器
    // init VERY beginning
    private final Environment mEnvironment = new Environment();
    private final StopCallback mCallback; // 停止服务接口

    private Subscription mEnabledChangesSub;

    private CommandReceiver commandReceiver;
    /**
     * Only one observer is held; a later observeLogStatus call replaces the earlier one.
     */
    private IDiggersLogStatusCallback mLogStatusCallback;
    private DiggersRuntime mRuntime;

    /**
     * 构造方法.
     *
     * @param context  DiggersService.
     * @param callback 停止接口实例.
     */
    public RemoteDiggers(DiggersService context, StopCallback callback) {
        this.mAppContext = context;
        this.mCallback = callback;
    }

    // 设置运行时实现.
    void setRuntime(DiggersRuntime runtime) {
        mRuntime = runtime;
    }

    @Override
    public DiggersRuntime getDiggersRuntime() {
        return mRuntime;
    }

    public void onCreate() {
        TimeProvider.init(mAppContext);
        PickupUploader.init();
        HornManager.init(mAppContext);

        // 初始化接收器
        commandReceiver = new CommandReceiver();
        // Kept so onDestroy can unsubscribe, after which kill-switch results no longer reach
        // mCallback.
        mEnabledChangesSub = commandReceiver.changes.subscribe(new Subscriber<ToggleEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ToggleEvent e) {
                // 这里拿到的是杀开关的结果.
                if (!e.enabled && mCallback != null) {
                    // 强制停止圈听
                    DiggersLog.info(TAG, "horn callback to make service suicide!");
                    // Enabled toggles are ignored; only a disabled one requests a stop.
                    mCallback.onStopRequested();
                }
            }
        });

        mQueue = new EventQueue<Event2>(Integer.MAX_VALUE);

        // Events are archived under the app files dir at diggers/events.
        File dir = new File(mAppContext.getFilesDir(), "diggers");
        File events = new File(dir, "events");
        String targetFile = events.getAbsolutePath();

        // The same FileArchive serves as archive manager, persist target and sample source, so
        // onDestroy releases it once through mPersist and only drops the mArchiveManager
        // reference.
        FileArchive arc = new FileArchive(this, mAppContext, targetFile);
        mArchiveManager = arc;

        mPersist = arc;

        // The processor receives the queue that commitEvent fills and the persist target.
        mProcessor = new EventProcessor(mQueue, mPersist);
        mProcessor.start();

        // The operator gets the archive manager, the command receiver and this object as runtime
        // provider.
        mOperator = new DefaultOperator(mAppContext, mArchiveManager, commandReceiver, this);
        mOperator.start();

        sampler = new Sampler();
        sampler.attachSource(arc);
    }

    /**
     * Returns how many array positions were consumed, not how many were queued: nulls, dropped
     * unimportant events and failed adds all count. Overflow is judged once, from the size at
     * entry. Example: with size 10,001 and count 13, where index 0 is unimportant and the rest are
     * important, index 0 is skipped and indexes 1–10 are queued. At index 11 committed is already
     * 10, so the method returns 11. Without overflow it returns count.
     */
    @Override
    public int commitEvent(Event2[] events, int count) throws RemoteException {
        final EventQueue<Event2> queue = mQueue;
        if (queue == null) {
            return 0;
        }
        final int size = queue.size();
        final boolean overflow = size > QUEUE_SIZE_LIMIT;
        int i = 0;
        int committed = 0;
        for (; i < count; i++) {
            final Event2 e = events[i];
            if (e == null) {
                continue;
            }
            // 如果超限就只记录important为true的事件.
            if (overflow && !e.important) {
                continue;
            }
            if (overflow) {
                if (committed >= 10) {
                    return i; // 超限时单次提交最多接收 10 个重要事件.
                }
                committed++;
            }
            // An add that throws is skipped silently and still counts toward the returned index.
            try {
                // The queue holds copies made with the Event2 copy constructor, not the array's
                // own instances.
                if (MAKE_COPY) {
                    queue.add(new Event2(e));
                } else {
                    queue.add(e);
                }
            } catch (Exception ignored) {
            }
        }
        return i;
    }

    /**
     * Returns early when EnvironmentUtils.isSame reports no change, so Horn is re-registered only
     * on a real change.
     */
    @Override
    public void setEnvironment(Environment environment) throws RemoteException {
        if (EnvironmentUtils.isSame(mEnvironment, environment)) {
            // NO NEED TO CHANGE!!
            return;
        }
        // Copies the new values into the existing mEnvironment through a Parcel: write, rewind to
        // position 0 so the read starts at the beginning, read, then recycle the Parcel.
        Parcel p = Parcel.obtain();
        environment.writeToParcel(p, 0);
        p.setDataPosition(0);
        mEnvironment.readFromParcel(p);
        p.recycle();

        // Horn is registered with the caller's object, whose values now match mEnvironment.
        onEnvironmentChanged(environment);
    }

    private void onEnvironmentChanged(Environment env) {
        // Registers commandReceiver as the callback for key qcs_diggers, with the environment map
        // as parameters; its results feed the changes stream subscribed in onCreate.
        HornManager.register("qcs_diggers", commandReceiver, EnvironmentUtils.toMap(env));
        DiggersLog.debug(TAG, "register horn with env:", env);
    }

    /**
     * Merges the sampler's values for the topic into the given map; does nothing before onCreate,
     * after onDestroy or with a null map.
     */
    @Override
    public void sample(int topic, Map map) throws RemoteException {
        if (sampler == null) {
            return;
        }

        if (map == null) {
            return;
        }

        //noinspection unchecked
        map.putAll(sampler.sample(topic));
    }

    /**
     * Passes the toggle to the operator; it is ignored before onCreate or after onDestroy.
     */
    @Override
    public void upload(ToggleEvent event) throws RemoteException {
        if (mOperator == null) {
            return;
        }
        mOperator.handleToggle(event);
    }

    @Override
    public void debugTriggerUploadNow(long startTime, long endTime, String serverUrl) throws RemoteException {
        final long start = System.nanoTime();
        // serverUrl is turned into a File here and passed to uploadNow with the time range.
        final File now = new File(serverUrl);
        mArchiveManager.uploadNow(startTime, endTime, now);
        // Dividing nanoseconds by 1_000_000 gives milliseconds; 25 ms elapsed logs as 25.0.
        final float   cost    = (System.nanoTime() - start) / 1_000_000F;
        DiggersLog.info(TAG, "debugTriggerUploadNow: uses ", cost);
    }

    /**
     * Always returns null; the clearing is delegated to the archive manager with the retain count
     * and size ratio.
     */
    @Override
    public String debugTriggerClearFile(int retainN, float sizeRatio) throws RemoteException {
        mArchiveManager.clearFile(retainN, sizeRatio);
        return null;
    }

    @Override
    public Map<String, String> dump() throws RemoteException {
        final Map<String, String> counts = new HashMap<>();
        counts.put("DiggersQueue", String.valueOf(mQueue.size()));
        return counts;
    }

    @Override
    public void observeLogStatus(IDiggersLogStatusCallback callback) {
        mLogStatusCallback = callback;
    }

    /**
     * Forwards to the registered observer, if any; a RemoteException, such as one from a dead
     * client process, is logged and not rethrown.
     */
    void notifyLogFlushed(String eventId) {
        if (mLogStatusCallback != null) {
            try {
                mLogStatusCallback.notifyLogFlushed(eventId);
            } catch (RemoteException e) {
                DiggersLog.error(TAG, e);
            }
        }
    }

    /**
     * Same delivery rule as notifyLogFlushed.
     */
    void notifyLogError(String eventId, String reason) {
        if (mLogStatusCallback != null) {
            try {
                mLogStatusCallback.notifyLogError(eventId, reason);
            } catch (RemoteException e) {
                DiggersLog.error(TAG, e);
            }
        }
    }

    /**
     * The queue is closed and nulled first, so commitEvent returns 0 from then on. Then the
     * kill-switch subscription is dropped, the processor stopped, the operator quit and the
     * archive released. Each field is nulled, so a second call finds nothing to do.
     */
    public void onDestroy() {

        if (sampler != null) {
            sampler = null;
        }

        if (mQueue != null) {
            mQueue.close();
            mQueue = null;
        }

        if (mEnabledChangesSub != null) {
            mEnabledChangesSub.unsubscribe();
            mEnabledChangesSub = null;
        }

        if (mProcessor != null) {
            mProcessor.stop();
            mProcessor = null;
        }
        if (mOperator != null) {
            mOperator.quit();
            mOperator = null;
        }
        if (mPersist != null) {
            mPersist.release();
            mPersist = null;
        }
        // Same object as mPersist, released above, so only the reference is cleared.
        if (mArchiveManager != null) {
            mArchiveManager = null;
        }
    }

    /**
     * 停止服务的回调, 收到关闭开关时调用.
     */
    interface StopCallback {
        /**
         * 请求停止.
         */
        void onStopRequested();
    }
}
