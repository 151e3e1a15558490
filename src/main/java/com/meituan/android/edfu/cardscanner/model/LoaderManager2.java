/*
 * Merges overlapping requests to load native libraries and models behind a lazily created
 * singleton. The first request for a name marks it as loading, queues its callback and hands a
 * LibraryLoader or ModelLoader to the Jarvis executor, with this manager as that loader's
 * callback. Later requests for the same name only queue their callbacks, and requests for a name
 * already loaded are answered immediately. When a loader reports back, onLibraryResult or
 * onModelLoaded clears the loading mark, records any success, then notifies and drops the queued
 * callbacks for that name. Requests and the state updates in those handlers all lock the instance.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoaderManager2 implements LibraryCallback, ModelCallback {
    public static final String TAG = "LoaderManager";
    /**
     * These lists and loadedModels hold names only; loadedModels maps each model name to the local
     * path its loader reported. A failed load leaves no entry, so the next request for that name
     * starts a fresh loader.
     */
    public List<String> loadedLibraries;
    public List<String> loadingLibraries;
    public List<String> loadingModels;
    public Map<String, String> loadedModels;
    /**
     * Holds the callbacks waiting on a name that is still loading. An entry is created by the
     * first request and removed whole when that name's result arrives.
     */
    private final Map<String, List<LibraryCallback>> pendingLibraryCallbacks =
            Collections.synchronizedMap(new HashMap<String, List<LibraryCallback>>());
    private final Map<String, List<ModelCallback>> pendingModelCallbacks =
            Collections.synchronizedMap(new HashMap<String, List<ModelCallback>>());

    public LoaderManager2() {
        loadedLibraries = new CopyOnWriteArrayList<>();
        loadingLibraries = new CopyOnWriteArrayList<>();
        loadingModels = new CopyOnWriteArrayList<>();
        loadedModels = new ConcurrentHashMap<>();
    }

    /**
     * Volatile, so that a thread skipping the lock in getInstance still sees a fully constructed
     * manager.
     */
    public static volatile LoaderManager2 instance;

    public static LoaderManager2 getInstance() {
        if (instance == null) {
            synchronized (LoaderManager2.class) {
                if (instance == null) {
                    instance = new LoaderManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 判断引擎是否加载完成
     */
    public boolean isLibraryLoaded(String library) {
        return loadedLibraries.contains(library);
    }

    /**
     * 判断引擎是否正在加载
     */
    public boolean isLibraryLoading(String library) {
        return loadingLibraries.contains(library);
    }

    /**
     * 判断模型是否加载完成
     */
    public boolean isModelLoaded(String model) {
        return loadedModels.containsKey(model);
    }

    /**
     * 判断模型是否正在加载
     */
    public boolean isModelLoading(String model) {
        return loadingModels.contains(model);
    }

    @Override
    public void onLibraryResult(boolean success, String library) {
        List<LibraryCallback> callbacks;
        // The pending list is taken under the same lock that updates the lists. A loadLibrary call
        // arriving afterwards therefore sees the library as loaded, or as no longer loading, and
        // never queues onto a list that will not be notified.
        synchronized (this) {
            loadingLibraries.remove(library);
            if (success) {
                loadedLibraries.add(library);
            }
            callbacks = pendingLibraryCallbacks.remove(library);
        }
        // Only the callers waiting on this library are notified and then dropped.
        if (callbacks != null) {
            // Callbacks run after the lock is released, so a slow callback does not hold up other
            // threads' requests.
            for (LibraryCallback callback : callbacks) {
                callback.onLibraryResult(success, library);
            }
        }
    }

    @Override
    public void onModelLoaded(boolean success, String model, String modelPath) {
        List<ModelCallback> callbacks;
        synchronized (this) {
            loadingModels.remove(model);
            if (success) {
                // A failure stores nothing. The model therefore counts as neither loaded nor
                // loading, and the next loadModel call starts a new ModelLoader.
                loadedModels.put(model, modelPath);
            }
            callbacks = pendingModelCallbacks.remove(model);
        }
        if (callbacks != null) {
            for (ModelCallback callback : callbacks) {
                callback.onModelLoaded(success, model, modelPath);
            }
        }
    }

    /**
     * 加载引擎
     */
    public synchronized void loadLibrary(String library, LibraryCallback callback) {
        if (isLibraryLoaded(library)) {
            LogUtils.logInfo(TAG, "library is loaded," + library);
            // Answered synchronously on the caller's thread while the lock is still held.
            callback.onLibraryResult(true, library);
        } else if (isLibraryLoading(library)) {
            LogUtils.logInfo(TAG, "library is loading," + library);
            addPending(pendingLibraryCallbacks, library, callback);
        } else {
            LogUtils.logInfo(TAG, "start to load library," + library);
            // The callback is queued before the loader starts. The result handler also needs this
            // lock, so even a very fast loader finds the callback in place once this method
            // returns.
            addPending(pendingLibraryCallbacks, library, callback);
            loadingLibraries.add(library);
            LibraryLoader libraryLoader = new LibraryLoader(library, this);
            Jarvis.obtainExecutor().execute(libraryLoader);
        }
    }

    /**
     * 加载模型
     */
    public synchronized void loadModel(String model, @NonNull ModelCallback callback) {
        // A null or empty name fails at once with an empty name and path, and leaves all state
        // untouched.
        if (TextUtils.isEmpty(model)) {
            callback.onModelLoaded(false, "", "");
            return;
        }
        if (isModelLoaded(model)) {
            LogUtils.logInfo(TAG, "model is loaded," + model);
            callback.onModelLoaded(true, model, loadedModels.get(model));
        } else if (isModelLoading(model)) {
            LogUtils.logInfo(TAG, "model is loading," + model);
            addPending(pendingModelCallbacks, model, callback);
        } else {
            LogUtils.logInfo(TAG, "start to load model," + model);
            addPending(pendingModelCallbacks, model, callback);
            loadingModels.add(model);
            ModelLoader modelLoader = new ModelLoader(model, this);
            Jarvis.obtainExecutor().execute(modelLoader);
        }
    }


    /**
     * 释放
     */
    public void release() {
        // Only queued callbacks are dropped; the loaded and loading records stay. A load still in
        // flight is therefore recorded when it finishes but notifies nobody, and later requests
        // for that name queue up and wait for it.
        LogUtils.logInfo(TAG, "release and clear");
        pendingLibraryCallbacks.clear();
        pendingModelCallbacks.clear();
    }

    /**
     * The get-then-put is not atomic on its own; both callers are synchronized methods, so it does
     * not race with itself. Adding the same callback twice makes it notified twice.
     */
    private static <T> void addPending(Map<String, List<T>> pending, String key, T callback) {
        List<T> list = pending.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            pending.put(key, list);
        }
        list.add(callback);
    }
}
