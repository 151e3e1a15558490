/*
 * Holds, in one shared instance, URL white and black lists plus interceptors of type b0, kept per
 * class key and in one global list. Callers register interceptors for a key at the head or tail of
 * that key's list, and getInterceptors merges a key's own interceptors ahead of the global ones
 * into a new list. The collections are plain ArrayList and HashMap with no locking. init hands the
 * context on to ApiManager's shared instance.
 */
package com.meituan.android.qcsc.network;

import android.content.Context;

import com.sankuai.meituan.retrofit2.b0;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截 API 控制类
 */
public class ApiHelper {
    /**
     * Only POSITION_FIRST is tested in insertInterceptor; any other int, POSITION_LAST included,
     * appends to the tail.
     */
    public static final int POSITION_FIRST = 0;
    public static final int POSITION_LAST = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PositionType {
    }

    public List<String> whiteUrls;
    public List<String> blackUrls;
    /**
     * Each key's list is created on first insert and never removed, even once emptied.
     */
    public Map<Class<?>, List<b0>> interceptorsByType;
    public List<b0> globalInterceptors;


    /**
     * Returns the holder's instance; a separately constructed ApiHelper does not share these
     * lists.
     */
    public static ApiHelper getInstance() {
        return ApiHelperHolder.getInstance();
    }

    public ApiHelper() {
        whiteUrls = new ArrayList<>();
        blackUrls = new ArrayList<>();
        interceptorsByType = new HashMap<>();
        globalInterceptors = new ArrayList<>();
    }

    /**
     * 添加白名单 URI
     */
    public void addWhiteUrl(String path) {
        whiteUrls.add(path);
    }

    /**
     * 添加黑名单 URI
     */
    public void addBlackUrl(String path) {
        blackUrls.add(path);
    }

    /**
     * 添加拦截器到列表头部
     */
    public void addInterceptorFirst(Class<?> type, b0 interceptor) {
        insertInterceptor(type, interceptor, POSITION_FIRST);
    }

    /**
     * 添加拦截器到列表尾部
     */
    public void addInterceptorLast(Class<?> type, b0 interceptor) {
        insertInterceptor(type, interceptor, POSITION_LAST);
    }

    /**
     * 插入拦截器
     */
    public final void insertInterceptor(Class<?> type, b0 interceptor, @PositionType int position) {
        // A null interceptor is ignored, so no key gets an empty list from it.
        if (interceptor == null) {
            return;
        }
        List<b0> interceptors = interceptorsByType.get(type);
        if (interceptors == null) {
            interceptors = new ArrayList<>(4);
            interceptorsByType.put(type, interceptors);
        }
        // Duplicates are skipped whatever the position: with [A, B], adding C first gives [C, A,
        // B], but adding A last leaves the list as it is.
        if (!interceptors.contains(interceptor)) {
            if (position == POSITION_FIRST) {
                interceptors.add(0, interceptor);
            } else {
                interceptors.add(interceptor);
            }
        }
    }

    /**
     * 删除拦截器
     */
    public void removeInterceptor(Class<?> type, b0 interceptor) {
        if (interceptor == null) {
            return;
        }
        List<b0> interceptors = interceptorsByType.get(type);
        // Nothing to remove when the key was never registered or its list is already empty.
        if (interceptors == null || interceptors.isEmpty()) {
            return;
        }
        if (interceptors.contains(interceptor)) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * 增加全局拦截器
     */
    public void addGlobalInterceptor(b0 interceptor) {
        // Equality uses the interceptor's equals, so an instance already present is not added a
        // second time.
        if (!globalInterceptors.contains(interceptor)) {
            globalInterceptors.add(interceptor);
        }
    }

    /**
     * 删除全局拦截器
     */
    public void removeGlobalInterceptor(b0 interceptor) {
        if (interceptor == null) {
            return;
        }
        globalInterceptors.remove(interceptor);
    }

    /**
     * The returned list is a fresh copy, so changing it leaves the stored lists untouched; with
     * key list [A] and global [G], the result is [A, G].
     */
    public List<b0> getInterceptors(Class<?> type) {
        List<b0> allInterceptors = new ArrayList<>();
        if (interceptorsByType.get(type) != null && !interceptorsByType.get(type).isEmpty()) {
            allInterceptors.addAll(interceptorsByType.get(type));
        }
        allInterceptors.addAll(globalInterceptors);
        return allInterceptors;
    }

    /**
     * Returns the stored list itself, so callers that change it change the helper's state.
     */
    public List<String> getBlackUrls() {
        return blackUrls;
    }

    public List<String> getWhiteUrls() {
        return whiteUrls;
    }

    public void init(Context context) {
        ApiHelperHolder.getInstance();
        // The context is passed to ApiManager's shared instance, which keeps only its application
        // context.
        ApiManager.getInstance().init(context);
    }

    /**
     * 使用单例模式加载，让静态类持有，保证单例模式在进程中只被加载和初始化一次
     */
    public static class ApiHelperHolder {
        public static ApiHelper instance = new ApiHelper();

        public static ApiHelper getInstance() {
            return instance;
        }
    }
}
