/*
 * Hands out JS engines from a lazily built, process-wide pool of at most three, using ids drawn
 * from a shared counter.
 */
package com.sankuai.waimai.mach.jsv8.jsexecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class JSEnginePool {
    public static volatile JSEnginePool instance;
    public AtomicLong sequence;
    public List<JSEngine> pool;

    public static final int POOL_SIZE = 3;

    public JSEnginePool() {
        sequence = new AtomicLong(0);
        pool = new ArrayList<>();
    }

    /**
     * Double-checked locking on the volatile field creates the single pool only once.
     */
    public static JSEnginePool getInstance() {
        if (instance == null) {
            synchronized (JSEnginePool.class) {
                if (instance == null) {
                    instance = new JSEnginePool();
                }
            }
        }
        return instance;
    }

    public long nextId() {
        return sequence.incrementAndGet();
    }

    /**
     * Until three engines exist, each call creates and returns a new one whatever mid is; after
     * that, mid modulo three picks one, so mid 7 gets the engine at index 1.
     */
    public synchronized JSEngine pickEngine(long mid) {
        int index = (int)(mid % POOL_SIZE);

        if (pool.size() < POOL_SIZE) {
            JSEngine engine = new JSEngine();
            pool.add(engine);
            return engine;
        } else {
            return pool.get(index);
        }
    }
}
