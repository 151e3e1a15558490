/*
 * Runs a staged, level-keyed initialization of tasks. bind checks a config, passes it to the
 * successor chain, then registers the task and starts it. start runs the synchronous stage once a
 * config is available. When the task's level is at or above the config priority, syncInit queues
 * asyncInit on a thread pool; asyncInit first initializes the children, then runs the pre, init
 * and async hooks in that order. Each stage has a volatile done flag that is checked outside and
 * again inside a lock, and each hook is forwarded to the successor. The shared static instances
 * map lets initAll sweep every registered task and its descendants.
 */
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.report.MonitorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class InitTask {

    public static final short STATE_NEW = 0;
    public static final short STATE_DONE = 1;
    public static final int MAIN_ID = 1;

    /**
     * Keyed by level, so a later task with the same level replaces the earlier entry;
     * hasMainInstance checks the MAIN_ID key.
     */
    public static final ConcurrentHashMap<Integer, InitTask> instances = new ConcurrentHashMap<>();

    public int level;

    /**
     * Each flag is STATE_NEW or STATE_DONE; volatile so the unlocked fast-path checks see writes
     * made inside the locks.
     */
    public volatile short syncInitDone;
    public volatile short asyncInitDone;
    public volatile short preInitDone;
    public volatile short postInitDone;

    public long createTime;

    public volatile XmConfig context;

    /**
     * Guards the async, pre and post stages, while the sync stage locks on the task itself.
     */
    public Object lock;

    public InitTask successor;


    public InitTask(int level) {
        this(level, null);
    }

    public InitTask(int level, InitTask successor) {
        lock = new Object();
        syncInitDone = STATE_NEW;
        asyncInitDone = STATE_NEW;
        preInitDone = STATE_NEW;
        postInitDone = STATE_NEW;

        createTime = System.currentTimeMillis();
        this.level = level;
        this.successor = successor;
        // The successor's own bind registers it under this same level, so this task's later put
        // replaces it in instances.
        if (successor != null) {
            successor.level = level;
        }
    }

    public abstract String getName();

    public abstract void onSyncInit(XmConfig config);

    public abstract void onPreInit(XmConfig config);

    public abstract void onInit(XmConfig config);

    public abstract void onAsyncInit(XmConfig config);

    public abstract List<InitTask> getChildren();

    public int getLevel() {
        return level;
    }

    // Binding succeeds only when the successor chain binds as well.
    public boolean bind(XmConfig config) {
        if (!isValid(config)) {
            return false;
        }

        this.context = config;
        this.context.raisePriority(getLevel());

        boolean isBind = true;
        if (successor != null) {
            isBind = successor.bind(config);
        }

        // When the successor fails to bind, isBind is false, so the task is neither registered nor
        // started here.
        if (isBind) {
            instances.put(getLevel(), this);
            BaseConfig2.recordInitStartTime(createTime);
            start();
        }

        return isBind;
    }

    public boolean isValid(XmConfig config) {
        if (config == null) {
            return false;
        }

        // Both values must be positive, so a config with category 0 or code 0 is rejected.
        return (config.getCategory() > 0) && (config.getCode() > 0);
    }

    public final boolean isSyncInitDone() {
        return syncInitDone == STATE_DONE;
    }

    public final boolean hasMainInstance() {
        return instances.containsKey(MAIN_ID);
    }


    public final void start() {
        if (isSyncInitDone()) {
            return;
        }

        // Without a bound context, the global config is adopted only if its priority is at least
        // this level. For example, with priority 2 and level 3 the context stays null and nothing
        // runs yet.
        if (context == null && XmConfig.getInstance().getPriority() >= getLevel()) {
            context = XmConfig.getInstance();
        }

        if (context != null) {
            syncInit(context);
        }
    }

    public final void syncInit(final XmConfig config) {
        // Unlocked fast path; the flag is checked again under the monitor because another thread
        // may finish first.
        if (syncInitDone == STATE_DONE) {
            return;
        }

        synchronized (this) {
            if (syncInitDone != STATE_DONE) {
                Logger.info("imsdk init " + getName() + "::onSyncInit");
                this.onSyncInit(config);
                if (successor != null) {
                    successor.onSyncInit(config);
                }
            }
            // If onSyncInit throws, this line is never reached, so the flag stays STATE_NEW and a
            // later call retries.
            syncInitDone = STATE_DONE;

            // For example, with config priority 2, a level 3 task queues its async stage but a
            // level 1 task does not.
            if (getLevel() >= config.getPriority() && asyncInitDone != STATE_DONE) {
                Logger.info("imsdk init " + getName() + "::invoke asyncInit");
                reportAsyncInit();
                AppServiceManager.getThreadPool().execute(11, new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same config the sync stage received, not the task's context
                        // field.
                        asyncInit(config);
                    }
                });
            }
        }


        // Registers again here, so tasks reached through start from initAll or prepareChildren are
        // also recorded, not only bound ones.
        instances.put(getLevel(), this);
        triggerRootInit();
    }

    // Notifies the global init hook when this task sits at the configured priority level.
    public final void triggerRootInit() {
        // Fires only on an exact match between this level and the global priority.
        if (getLevel() == XmConfig.getInstance().getPriority()) {
            BaseConfig2.notifyRootInit();
        }
    }

    public final void reportAsyncInit() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", getName());
        AppServiceManager.getInstance().reportEvent("async_init_invoke", map);
    }

    public final void asyncInit(final XmConfig config) {
        if (asyncInitDone == STATE_DONE) {
            return;
        }

        try {
            // Each child is started and its async stage runs on this thread before this task's own
            // hooks run.
            prepareChildren();

            preInit(config);

            postInit(config);

            synchronized (lock) {
                if (asyncInitDone != STATE_DONE) {
                    this.onAsyncInit(config);
                    if (successor != null) {
                        successor.onAsyncInit(config);
                    }
                }
                asyncInitDone = STATE_DONE;
            }
        } catch (Throwable t) {
            MonitorReporter.reportException("base", "asyncInit", t);
        }
    }

    public final void prepareChildren() {

        List<InitTask> children = getChildren();
        if (CollectionUtils.isEmpty(children)) {
            return;
        }

        for (InitTask child : children) {
            child.start();
            child.asyncInit(child.context);
        }
    }

    public final void preInit(final XmConfig config) {
        if (preInitDone == STATE_DONE) {
            return;
        }

        synchronized (lock) {
            if (preInitDone != STATE_DONE) {
                this.onPreInit(config);
                if (successor != null) {
                    successor.onPreInit(config);
                }
            }
            preInitDone = STATE_DONE;
        }
    }

    public final void postInit(final XmConfig config) {
        if (postInitDone == STATE_DONE) {
            return;
        }

        synchronized (lock) {
            if (postInitDone != STATE_DONE) {
                this.onInit(config);
                if (successor != null) {
                    successor.onInit(config);
                }
            }
            postInitDone = STATE_DONE;
        }
    }


    /**
     * Returns every descendant, excluding root: direct children first, then each child's
     * descendants. For example, root with children [A, B] where A has child C gives [A, B, C].
     * Returns null when root or its child list is null.
     */
    public static List<InitTask> collectAll(InitTask root) {
        if (root == null) {
            return null;
        }

        List<InitTask> tasks = root.getChildren();
        if (tasks == null) {
            return null;
        }

        ArrayList<InitTask> list = new ArrayList<>(tasks);
        for (InitTask task : tasks) {
            List<InitTask> children = collectAll(task);
            if (!CollectionUtils.isEmpty(children)) {
                list.addAll(children);
            }
        }
        return list;
    }


    public static void initAll(boolean isPre, boolean isPost) {
        // The set removes tasks reachable from more than one registered root, so no task is
        // processed twice.
        Set<InitTask> initTaskSets = new HashSet<>();
        for (InitTask task : instances.values()) {
            initTaskSets.add(task);
            List<InitTask> children = collectAll(task);
            if (!CollectionUtils.isEmpty(children)) {
                initTaskSets.addAll(children);
            }
        }

        ArrayList<InitTask> initTaskList = new ArrayList<>(initTaskSets);
        for (InitTask task : initTaskList) {
            // start runs the sync stage if a config is ready; the pre and post stages run only
            // when their matching flag argument is true.
            task.start();
            if (isPre) {
                task.preInit(task.context);
            }

            if (isPost) {
                task.postInit(task.context);
            }
        }
    }
}
