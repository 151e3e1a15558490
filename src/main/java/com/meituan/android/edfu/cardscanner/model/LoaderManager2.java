/*
 * Process-wide singleton that shares engine (library) and model loads among callers. The first
 * request for a name marks it loading and runs a LibraryLoader or ModelLoader on a Jarvis
 * executor, with this object as its callback. Requests during that load only queue their callback,
 * and requests after a success are answered at once from the loaded sets. When a result arrives,
 * the name leaves the loading list and is recorded only on success. Every queued callback is told
 * before the queue is emptied, so a failed name is loaded again on its next request.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoaderManager2 implements LibraryCallback, ModelCallback {
    public static final String TAG = "LoaderManager";
    public List<String> loadedLibraries;
    public List<String> loadingLibraries;
    public List<String> loadingModels;
    /**
     * Model name to the local path reported by its loader.
     */
    public Map<String, String> loadedModels;
    public List<LibraryCallback> libraryCallbacks;
    public List<ModelCallback> modelCallbacks;

    public LoaderManager2() {
        // Concurrent collections, since results arrive on loader threads while requests come from
        // callers.
        loadedLibraries = new CopyOnWriteArrayList<>();
        loadingLibraries = new CopyOnWriteArrayList<>();
        loadingModels = new CopyOnWriteArrayList<>();
        loadedModels = new ConcurrentHashMap<>();
        libraryCallbacks = new CopyOnWriteArrayList<>();
        modelCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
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
        loadingLibraries.remove(library);
        if (success) {
            loadedLibraries.add(library);
        }
        for (LibraryCallback callback : libraryCallbacks) {
            callback.onLibraryResult(success, library);
        }
        // Clearing makes each queued callback fire once.
        libraryCallbacks.clear();
    }

    @Override
    public void onModelLoaded(boolean success, String model, String modelPath) {
        loadingModels.remove(model);
        if (success) {
            loadedModels.put(model, modelPath);
        }
        for (ModelCallback callback : modelCallbacks) {
            callback.onModelLoaded(success, model, modelPath);
        }
        modelCallbacks.clear();
    }

    /**
     * 加载引擎
     */
    public void loadLibrary(String library, LibraryCallback callback) {
        if (isLibraryLoaded(library)) {
            LogUtils.logInfo(TAG, "library is loaded," + library);
            callback.onLibraryResult(true, library);
        } else if (isLibraryLoading(library)) {
            LogUtils.logInfo(TAG, "library is loading," + library);
            libraryCallbacks.add(callback);
        } else {
            LogUtils.logInfo(TAG, "start to load library," + library);
            // The callback is queued and the name marked loading before the loader starts, so a
            // quick result still finds it and a second caller only waits.
            libraryCallbacks.add(callback);
            loadingLibraries.add(library);
            LibraryLoader libraryLoader = new LibraryLoader(library, this);
            Jarvis.obtainExecutor().execute(libraryLoader);
        }
    }

    /**
     * 加载模型
     */
    public void loadModel(String model, @NonNull ModelCallback callback) {
        // A null or empty name fails at once with empty strings and starts no load.
        if (TextUtils.isEmpty(model)) {
            callback.onModelLoaded(false, "", "");
            return;
        }
        if (isModelLoaded(model)) {
            LogUtils.logInfo(TAG, "model is loaded," + model);
            callback.onModelLoaded(true, model, loadedModels.get(model));
        } else if (isModelLoading(model)) {
            LogUtils.logInfo(TAG, "model is loading," + model);
            modelCallbacks.add(callback);
        } else {
            LogUtils.logInfo(TAG, "start to load model," + model);
            modelCallbacks.add(callback);
            loadingModels.add(model);
            ModelLoader modelLoader = new ModelLoader(model, this);
            Jarvis.obtainExecutor().execute(modelLoader);
        }
    }


    /**
     * 释放
     */
    public void release() {
        LogUtils.logInfo(TAG, "release and clear");
        // Only pending callbacks are dropped; in-flight loads still update the loading and loaded
        // state.
        libraryCallbacks.clear();
        modelCallbacks.clear();
    }
}
