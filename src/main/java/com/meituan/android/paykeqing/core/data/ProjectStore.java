/*
 * Persists one content string per project id in a named CIPStorageCenter store and exposes it
 * through RxJava. load builds an Observable from LoadAction, whose readValue runs storage.get on
 * PayScheduler's scheduler; the result is delivered on the Android main thread. save sends the
 * content through PutAction, whose writeValue stores it on PayScheduler's scheduler. Both paths go
 * through the storage field of the instance, normally the single one from getInstance. Storage
 * lets the backend be any string key-value implementation.
 */
package com.meituan.android.paykeqing.core.data;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.PayKeqingSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ProjectStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; readValue and writeValue reach the backend only through this
     * field.
     */
    public Storage storage;

    public ProjectStore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9250478)) {
            PatchProxy.accessDispatch(args, this, redirect, 9250478);
            return;
        }
        // Opening CipStorage calls PayKeqingSdk.getContext(), so the SDK context must be ready
        // before the first getInstance call.
        storage = new CipStorage();
    }

    // 数据缓存读(在后台完成读，主线程接收)
    public Observable<String> load(String projectId) {
        Object[] args = new Object[]{projectId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5572980)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, 5572980);
        }
        // Returns a cold Observable: the read runs on PayScheduler's scheduler only once it is
        // subscribed, and the value, null for a missing key, arrives on the main thread.
        return Observable.create(LoadAction.create(this, projectId)).subscribeOn(PayScheduler.getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    // 数据缓存写(在后台完成写)
    public void save(String projectId, String content) {
        Object[] args = new Object[]{projectId, content};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16684426)) {
            PatchProxy.accessDispatch(args, this, redirect, 16684426);
        } else {
            // Returns before the write is done; PutAction runs later on PayScheduler's scheduler.
            Observable.just(content).subscribeOn(AndroidSchedulers.mainThread()).observeOn(PayScheduler.getScheduler()).subscribe(PutAction.create(this, projectId));
        }
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first initialized, on the first getInstance
     * call. JVM class initialization makes that happen exactly once, even across threads.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ProjectStore INSTANCE = new ProjectStore();

        public static ProjectStore getInstance() {
            return INSTANCE;
        }
    }

    // singleton
    public static ProjectStore getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8206274)) {
            return (ProjectStore) PatchProxy.accessDispatch(args, null, redirect, 8206274);
        }
        return Holder.getInstance();
    }

    /**
     * Static helper that LoadAction calls from its OnSubscribe. It reads through the given store's
     * storage, which need not be the singleton's.
     */
    public static void readValue(ProjectStore projectStore, String projectId, Subscriber<? super String> subscriber) {
        Object[] args = new Object[]{projectStore, projectId, subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10304062)) {
            PatchProxy.accessDispatch(args, null, redirect, 10304062);
        } else {
            // Emits the stored string, or null when the key is absent, as a single onNext.
            subscriber.onNext(projectStore.storage.get(projectId));
        }
    }

    public static void writeValue(ProjectStore projectStore, String projectId, String content) {
        Object[] args = new Object[]{projectStore, projectId, content};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13663905)) {
            PatchProxy.accessDispatch(args, null, redirect, 13663905);
        } else {
            projectStore.storage.put(projectId, content);
        }
    }

    public static final class CipStorage implements Storage {
        public static final String STORAGE_NAME = "**pay-keqing**";
        public static ChangeQuickRedirect changeQuickRedirect;
        public CIPStorageCenter storageCenter;

        public CipStorage() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15453281)) {
                PatchProxy.accessDispatch(args, this, redirect, 15453281);
                return;
            }
            storageCenter = CIPStorageCenter.instance(PayKeqingSdk.getContext(), STORAGE_NAME);
        }

        @Override
        public String get(String key) {
            Object[] args = new Object[]{key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2742316)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 2742316);
            }
            return storageCenter.getString(key, null);
        }

        @Override
        public boolean put(String key, String value) {
            Object[] args = new Object[]{key, value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6517671)) {
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 6517671)).booleanValue();
            } else if (TextUtils.isEmpty(key)) {
                return false;
            } else {
                storageCenter.setString(key, value);
                return true;
            }
        }

        @Override
        public Map<String, String> getAll() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5224221)) {
                return (Map) PatchProxy.accessDispatch(args, this, redirect, 5224221);
            }
            Map all = storageCenter.getAll();
            Map<String, String> newMap = new HashMap<>();
            if (CollectionUtils.isEmpty(all)) {
                // An empty store yields a fresh empty HashMap, and every path returns a non-null
                // map.
                return newMap;
            }
            // Drops entries with an empty key or a null value and converts the rest with
            // String.valueOf, so a stored integer 7 comes back as "7".
            for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    newMap.put(key, String.valueOf(value));
                }
            }
            return newMap;
        }

        @Override
        public void putAll(Map<String, String> map) {
            Object[] args = new Object[]{map};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 96140)) {
                PatchProxy.accessDispatch(args, this, redirect, 96140);
                return;
            }
            // Entries go through put one at a time, so empty keys are skipped silently and the
            // boolean results are dropped.
            if (!CollectionUtils.isEmpty(map)) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * String key-value backend; in CipStorage, get returns null for a missing key and put returns
     * false for an empty key.
     */
    public interface Storage {
        String get(String key);

        Map<String, String> getAll();

        void putAll(Map<String, String> map);

        boolean put(String key, String value);
    }
}
