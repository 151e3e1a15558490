/*
 * Keeps one shared registry of tag processors, keyed by tag name. getInstance returns the holder's
 * single instance, and getTagProcessors loads services from ServiceRegistry under the instance
 * lock before returning a read-only view of the map.
 */
package com.sankuai.waimai.mach.common;

import com.sankuai.meituan.serviceloader.ServiceRegistry;
import com.sankuai.waimai.mach.ITagProcessor;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TagProcessorManager {

    public ConcurrentHashMap<String, ITagProcessor> tagProcessors;

    /**
     * Static, unlike the map, so the flag outlives any second instance built through the public
     * constructor.
     */
    public static boolean initialized = false;

    public TagProcessorManager() {
        tagProcessors = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("MT_CORRECTNESS")
    public static class SingletonHolder {
        public static final TagProcessorManager INSTANCE = new TagProcessorManager();

        public static TagProcessorManager getInstance() {
            return INSTANCE;
        }
    }

    public static TagProcessorManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public synchronized Map<String, ITagProcessor> getTagProcessors() {
        // 加载已实现ITagProcessor接口的处理类
        if (!initialized || tagProcessors.isEmpty()) {
            List<ITagProcessor> processorList = ServiceRegistry.loadServices(ITagProcessor.class, null);
            if (processorList != null) {
                registerProcessors(processorList);
            }
            initialized = true;
        }
        // The view reflects later registerProcessors calls but rejects writes from callers.
        return Collections.unmodifiableMap(tagProcessors);
    }

    public void registerProcessors(List<ITagProcessor> processorList) {
        for (ITagProcessor processor : processorList) {
            // A later processor with the same tag name replaces the earlier one; a null tag name
            // makes ConcurrentHashMap throw.
            tagProcessors.put(processor.getTagName(), processor);
        }
    }
}
