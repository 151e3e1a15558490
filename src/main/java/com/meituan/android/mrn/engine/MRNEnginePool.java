/*
 * Keeps one shared pool of MRNEngine objects and a list of page instance records. Engines enter
 * through createInstance and are looked up by name, bundle, version, key or type. Each lookup
 * scans the queue while holding its lock and returns the first engine that passes its filters.
 * remove and removeByBundle take an engine out of the queue without destroying it, while
 * destroyByType and destroyExcept destroy engines, deferring any that are in use until they are
 * released. The record list is used separately for page enter and exit times.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

public class MRNEnginePool {
    public static final String TAG = "p";
    /**
     * Volatile so that getInstance's double-checked locking never hands another thread a partly
     * built pool.
     */
    public static volatile MRNEnginePool instance;
    /**
     * Every method that reads or changes the queue outside getCount synchronizes on this object.
     */
    public Queue<MRNEngine> instances;

    public List<MRNInstanceRecord> instanceRecords;

    public MRNEnginePool() {
        // The engine with the lowest priority is at the head, so for priorities 1 and 3 the
        // comparator returns 1 - 3 = -2. Iterating a PriorityQueue follows its heap layout rather
        // than sorted order, so lookups do not necessarily visit engines by priority.
        instances = new PriorityQueue<>(4, new Comparator<MRNEngine>() {
            @Override
            public int compare(MRNEngine o1, MRNEngine o2) {
                return (int) (o1.priority - o2.priority);
            }
        });
        instanceRecords = new ArrayList<>();
    }

    /**
     * The unlocked first check skips locking once the pool exists, and the second check inside the
     * class lock stops two threads that both saw null from creating two pools.
     */
    public static MRNEnginePool getInstance() {
        if (instance == null) {
            synchronized (MRNEnginePool.class) {
                if (instance == null) {
                    instance = new MRNEnginePool();
                }
            }
        }
        return instance;
    }

    /**
     * The engine is added to the queue under the lock, so concurrent scans either see it in full
     * or not at all.
     */
    public MRNEngine createInstance(MRNEngine.EngineType type) {
        synchronized (instances) {
            MRNEngine instance = new MRNEngine(type);
            instances.add(instance);
            return instance;
        }
    }

    /**
     * 查询可复用的同名实例
     *
     * @param reusable false：表示主动要求查询非复用实例
     */
    public MRNEngine findByName(String bundleName, Boolean reusable) {
        // A null reusable accepts engines of either kind. With reusable TRUE, a non-reusable
        // engine with a matching name is skipped. Engines that are destroyed, have an empty name,
        // have no runtime or are in ERROR state never match.
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine == null
                        || (reusable != null && engine.isReusable() != reusable)
                        || engine.isDestroyed()
                        || TextUtils.isEmpty(engine.name)
                        || !TextUtils.equals(engine.name, bundleName)
                        || engine.getRuntime() == null
                        || engine.state == EngineState.ERROR) {
                    continue;
                }
                return engine;
            }
        }
        return null;
    }

    /**
     * 查询可复用的同名同版本的实例
     *
     * @param reusable false：表示主动要求查询非复用实例
     */
    public MRNEngine findAvailable(String bundleName, String bundleVersion, Boolean reusable) {
        // Unlike findByName, this matches on the bundle's name and version rather than the
        // engine's own name, so an engine without a bundle is skipped.
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine == null
                        || (reusable != null && engine.isReusable() != reusable)
                        || engine.isDestroyed()
                        || engine.bundle == null
                        || !TextUtils.equals(bundleName, engine.bundle.name)
                        || !TextUtils.equals(bundleVersion, engine.bundle.version)
                        || engine.getRuntime() == null
                        || engine.state == EngineState.ERROR) {
                    continue;
                }
                return engine;
            }
        }
        return null;
    }

    public int countDirty() {
        int count = 0;
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine != null && engine.getRuntime() != null && engine.state == EngineState.DIRTY) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * An engine with a null name has no bundle name yet. The first such engine with a runtime and
     * a compatible type is returned. Its type is overwritten with the requested one, but its state
     * is left unchanged.
     */
    public MRNEngine claimIdle(MRNEngine.EngineType type) {
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine != null && engine.name == null && MRNEngine.EngineType.isSameType(engine.type, type) && engine.getRuntime() != null) {
                    engine.type = type;
                    return engine;
                }
            }
        }
        return null;
    }

    /**
     * The ERROR filter applies only when a runtime exists, so an ERROR engine with a null runtime
     * can still be returned here. Destroyed engines are not excluded.
     */
    public MRNEngine findNamed(String bundleName) {
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine == null
                        || engine.name == null
                        || !TextUtils.equals(engine.name, bundleName)
                        || (engine.getRuntime() != null && engine.state == EngineState.ERROR)) {
                    continue;
                }
                return engine;
            }
        }
        return null;
    }

    public MRNEngine findByBundle(MRNBundle bundle) {
        // A null bundle, or one with an empty name or version, returns null without scanning.
        // Matching ignores engine state, runtime and destruction.
        if (bundle == null || TextUtils.isEmpty(bundle.name) || TextUtils.isEmpty(bundle.version)) return null;
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine == null || engine.bundle == null)
                    continue;
                if (TextUtils.equals(bundle.name, engine.bundle.name)
                        && TextUtils.equals(bundle.version, engine.bundle.version)) {
                    return engine;
                }
            }
        }
        return null;
    }

    /**
     * An empty key returns null at once, so an engine whose getKey returns an empty string is
     * never found.
     */
    public MRNEngine findByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine != null && TextUtils.equals(engine.getKey(), key)) {
                    return engine;
                }
            }
        }
        return null;
    }

    public MRNEngine findByNameAndVersion(String name, String version) {
        // Works like findByBundle but takes the name and version as separate strings.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) return null;
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine == null || engine.bundle == null)
                    continue;
                if (TextUtils.equals(name, engine.bundle.name)
                        && TextUtils.equals(version, engine.bundle.version)) {
                    return engine;
                }
            }
        }
        return null;
    }

    public List<MRNInstanceRecord> getInstanceRecords() {
        synchronized (instanceRecords) {
            return instanceRecords;
        }
    }

    public Queue<MRNEngine> getInstancesSnapshot() {
        synchronized (instances) {
            // Passing a PriorityQueue to the copy constructor keeps its comparator. The copy holds
            // the same engine objects, so callers can iterate it without holding the pool's lock.
            return new PriorityQueue<>(instances);
        }
    }

    public int countUsed() {
        int count = 0;
        synchronized (instances) {
            for (MRNEngine engine : instances) {
                if (engine != null && engine.getRuntime() != null && engine.state == EngineState.USED) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Two records count as the same page visit when bundleName and pageEnterTime are both equal,
     * whatever their exit times.
     */
    public final boolean containsRecord(MRNInstanceRecord instanceRecord) {
        for (MRNInstanceRecord record : instanceRecords) {
            if (TextUtils.equals(instanceRecord.bundleName, record.bundleName) && instanceRecord.pageEnterTime == record.pageEnterTime) {
                return true;
            }
        }
        return false;
    }

    public void destroyByType(MRNEngine.EngineType type) {
        synchronized (instances) {
            List<MRNEngine> instancesToDestroy = new ArrayList<>();
            // Types are compared by identity here, unlike the isSameType check in claimIdle.
            for (MRNEngine engine : instances) {
                if (engine != null && engine.type == type) {
                    if (engine.state == EngineState.USED) {
                        // engines still in use are destroyed once released
                        engine.deferDestroy(new MRNEngine.ReleaseCallback() {
                            @Override
                            public void onRelease() {
                                engine.destroy();
                            }
                        });
                    } else {
                        instancesToDestroy.add(engine);
                    }
                }
            }
            // Engines that are not in use are gathered during the scan and destroyed only after it
            // ends. They stay in the queue unless destroy removes them.
            for (MRNEngine engine : instancesToDestroy) {
                engine.destroy();
            }
        }
    }

    public void removeByBundle(MRNBundle bundle) {
        if (bundle == null) return;
        synchronized (instances) {
            for (Iterator<MRNEngine> it = instances.iterator(); it.hasNext(); ) {
                MRNEngine engine = it.next();
                if (engine == null || engine.bundle == null)
                    continue;
                // Uses the bundle's equals rather than name and version, and stops after the first
                // match, so any further engines with an equal bundle stay in the pool.
                if (engine.bundle.equals(bundle)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public void remove(MRNEngine engine) {
        if (engine == null) return;
        synchronized (instances) {
            for (Iterator<MRNEngine> it = instances.iterator(); it.hasNext(); ) {
                MRNEngine next = it.next();
                // Matching is by identity. Removing through the iterator is the supported way to
                // delete from a PriorityQueue while iterating it.
                if (next == engine) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public void destroyExcept(MRNEngine.EngineType type, List<String> bundleNames, boolean mainOnly) {
        synchronized (instances) {
            List<MRNEngine> instancesToDestroy = new ArrayList<>();
            for (MRNEngine engine : instances) {
                if (engine == null) continue;
                // when mainOnly is set the list names the engines to keep, otherwise the ones to destroy
                boolean found = mainOnly
                        ? bundleNames == null || !bundleNames.contains(engine.name)
                        : bundleNames != null && bundleNames.contains(engine.name);
                // Only QUICKJS engines are ever affected, so passing any other type leaves the
                // pool unchanged.
                if (engine.type == type && engine.type == MRNEngine.EngineType.QUICKJS && found) {
                    if (engine.state == EngineState.USED) {
                        engine.deferDestroy(new MRNEngine.ReleaseCallback() {
                            @Override
                            public void onRelease() {
                                engine.destroy();
                            }
                        });
                    } else {
                        instancesToDestroy.add(engine);
                    }
                }
            }
            for (MRNEngine engine : instancesToDestroy) {
                engine.destroy();
            }
        }
    }

    public void updateInstanceRecord(MRNInstanceRecord record) {
        // Every record equal to the argument gets its pageExitTime, not just the first one. A
        // record with no equal entry is not added.
        for (MRNInstanceRecord temp : instanceRecords) {
            if (temp.equals(record)) {
                temp.pageExitTime = record.pageExitTime;
            }
        }
    }

    public void addInstanceRecord(MRNInstanceRecord record) {
        // Appends without checking containsRecord, so duplicate records can accumulate.
        instanceRecords.add(record);
    }

    public int getCount() {
        // Counts every engine in the queue, including destroyed ones, ones without a runtime and
        // ones in ERROR state.
        return instances.size();
    }
}
