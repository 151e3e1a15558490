/*
 * Caches render data per component, in memory and in persistent storage, so a hybrid container can
 * render from earlier data. putMemoryCache fills an in-memory map keyed by component name.
 * persistRenderData copies an entry to async key-value storage as JSON and writes a "has_" marker
 * key beside it. applyRenderCache calls loadRenderData, which answers from memory or else from
 * storage through readRenderData, then flattens the value with toArgs and passes it to a JS call
 * in the container. Storage replies arrive through callbacks, so results can come after the caller
 * returns.
 */
package com.meituan.android.cashier.component.cache;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Callback2;
import com.meituan.android.cipstorage.ResultListener2;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.pay.base.utils.serialize.GsonProvider2;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class RenderCache {
    /**
     * Both readRenderData and saveToStorage open this channel, so values written by one are found
     * by the other only while they share it.
     */
    public static final String STORAGE_CHANNEL = "neo_storage_channel";
    public static final String HAS_PREFIX = "has_";
    public static final String SET_CACHED_RENDER_DATA = "setCachedRenderData";
    public static final String IS_RENDER_CACHE = "is_render_cache";
    /**
     * When a patch is set here and supports a method, that method's PatchProxy check dispatches
     * the call to it and skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadRenderData(final String key, final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, null, changeQuickRedirect, 1751212)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, null, changeQuickRedirect, 1751212);
            return;
        }
        // A memory hit answers synchronously and passes the value already flattened by toArgs,
        // while a storage hit passes the raw parsed value. applyRenderCache copes with both
        // because toArgs returns an Object[] unchanged.
        if (MemoryCache.getInstance().get(key) != null) {
            callback.onResult(toArgs(MemoryCache.getInstance().get(key)));
        } else {
            readRenderData(key, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (result != null && callback != null) {
                        callback.onResult(result);
                        // The value is cached only after a non-null result reaches a non-null
                        // callback, so later loads of this key skip storage.
                        MemoryCache.getInstance().put(key, result);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public static Object[] toArgs(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 8225595)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 8225595);
        }
        // Flattens any value into call arguments: an Object[] is reused as is, an ArrayList
        // becomes its elements, and a non-array value is wrapped alone. Other arrays are copied
        // element by element through reflection, so an int[]{1, 2} becomes the boxed Object[]{1,
        // 2}.
        Object[] args;
        if (data instanceof Object[]) {
            args = (Object[]) data;
        } else if (data instanceof ArrayList) {
            args = ((ArrayList) data).toArray();
        } else if (!data.getClass().isArray()) {
            args = new Object[]{data};
        } else {
            int length = Array.getLength(data);
            args = new Object[length];
            for (int i = 0; i < length; ++i) {
                args[i] = Array.get(data, i);
            }
        }
        return args;
    }

    public static void persistRenderData(String componentName) {
        if (PatchProxy.isSupport(new Object[]{componentName}, null, changeQuickRedirect, 5971308)) {
            PatchProxy.accessDispatch(new Object[]{componentName}, null, changeQuickRedirect, 5971308);
            return;
        }
        // The memory lookup and both storage keys use the new name, so for this component the data
        // must have been put under "wasai_preposition_payment_component". The marker then lands at
        // "has_wasai_preposition_payment_component".
        if ("PrepositionPaymentComponent".equals(componentName)) {
            componentName = "wasai_preposition_payment_component";
        }
        if (TextUtils.isEmpty(componentName)) {
            return;
        }
        // Nothing is written unless the data was first put in memory under the same key, by
        // putMemoryCache or by an earlier load.
        if (MemoryCache.getInstance().get(componentName) == null) {
            return;
        }
        Object data = MemoryCache.getInstance().get(componentName);
        if (data == null) {
            return;
        }
        saveToStorage(componentName, data);
        // The marker is a separate async write issued after the data write is queued.
        saveToStorage(HAS_PREFIX + componentName, true);
    }

    public static void putMemoryCache(String componentName, Object data) {
        if (PatchProxy.isSupport(new Object[]{componentName, data}, null, changeQuickRedirect, 6610372)) {
            PatchProxy.accessDispatch(new Object[]{componentName, data}, null, changeQuickRedirect, 6610372);
        } else if (!TextUtils.isEmpty(componentName) && data != null) {
            MemoryCache.getInstance().put(componentName, data);
        }
    }

    public static void applyRenderCache(final ContainerContext container, String componentName) {
        if (PatchProxy.isSupport(new Object[]{container, componentName}, null, changeQuickRedirect, 15954180)) {
            PatchProxy.accessDispatch(new Object[]{container, componentName}, null, changeQuickRedirect, 15954180);
            return;
        }
        if (container == null || TextUtils.isEmpty(componentName)) {
            return;
        }

        RenderCache.loadRenderData(componentName, new RenderCache.ResultCallback() {
            @Override
            public void onResult(Object data) {
                if (data != null) {
                    Object[] args = toArgs(data);
                    // The cached values become the positional arguments of the JS
                    // "setCachedRenderData" call. The container store then records that cached
                    // data was applied.
                    container.getJsExecutor().invokeJs(SET_CACHED_RENDER_DATA, args);

                    container.getContainerStore().put(IS_RENDER_CACHE, true);
                }
            }
        });
    }

    public static void readRenderData(final String key, final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, callback}, null, changeQuickRedirect, 2637234)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, null, changeQuickRedirect, 2637234);
            return;
        }
        // Reads asynchronously: the converter turns the stored JSON string back into a value, and
        // the listener decides whether to forward it.
        CIPStorageCenter.instance(NeoInit.getContext(), STORAGE_CHANNEL).getObjectAsync(key, new StringConverter<Object>() {
            @Override
            public Object deserializeFromString(String value) {
                Object data = null;
                try {
                    // Persisted values are parsed back as a generic JSON value; parse failures yield
                    // null and the callback is never called.
                    Type type = Object.class;
                    data = GsonProvider2.getGson().fromJson(value, type);
                } catch (Exception e) {
                }


                return data;
            }

            @Override
            public String serializeAsString(Object object) {
                return object == null ? null : GsonUtils2.toJsonString(object);
            }
        }, new ResultListener2<Object>() {
            @Override
            public void onGetResult(boolean isDelete, String key, Callback2 callback2,
                         String result, Object data) {
                // Only a reply whose first flag is true and whose data is non-null reaches the
                // callback. Any other reply is dropped, so the caller may never hear back.
                if (callback != null && (isDelete && data != null)) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onSetResult(boolean isWrite, String key, Callback2 callback2, String result) {

            }
        }, Callback2.DEFAULT,null);


    }

    public static void saveToStorage(String key, Object data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, null, changeQuickRedirect, 15640314)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, null, changeQuickRedirect, 15640314);
            return;
        }
        // Writes asynchronously as a JSON string. Both listener methods are empty, so the caller
        // is not told whether the write succeeded.
        CIPStorageCenter.instance(NeoInit.getContext(), STORAGE_CHANNEL).setObjectAsync(key, data, new StringConverter<Object>() {
            @Override
            public Object deserializeFromString(String value) {
                Object object = null;
                try {
                    object = GsonUtils2.safeFromJson(value, Object.class);
                } catch (Exception e) {
                }
                return object;
            }

            @Override
            public String serializeAsString(Object item) {
                // A null item is stored as a null string rather than as JSON text.
                return item == null ? null : GsonUtils2.toJsonString(item);
            }
        }, new ResultListener2<Object>() {
            @Override
            public void onGetResult(boolean isDelete, String key, Callback2 callback2, String result, Object value) {

            }

            @Override
            public void onSetResult(boolean isWrite, String key, Callback2 callback2, String result) {

            }
        }, Callback2.DEFAULT);
    }

    /**
     * Receives a loaded value: a flattened Object[] when it comes from memory, or the raw parsed
     * value when it comes from storage.
     */
    public interface ResultCallback {
        void onResult(Object data);
    }
}
