/*
 * Wraps one observer value with a tag and a persistent flag, and keeps a per-class cache of
 * default holders. The factories differ only in where the tag comes from: ofValue always uses
 * ObservableList.CLASS_NAME, while ofTag and ofTagged take it from the caller. Tag lookups compare
 * with TextUtils.equals and hand back the value only on a match. Value comparisons use reference
 * identity throughout.
 */
package com.meituan.android.pay.base.utils.observable;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.pay.base.utils.cache.ConcurrentCache;
import com.meituan.android.pay.base.utils.function.ChainableFunction;
import com.meituan.android.pay.base.utils.reflect.ReflectUtils;

public class ObservableHolder<T> {
    /**
     * Built on demand through createDefault, so the holder cached under a class wraps a value made
     * for that class, which is what lets getDefault's unchecked cast hold.
     */
    public static final ConcurrentCache<Class<?>, ObservableHolder<?>> defaultsByType = ConcurrentCache.create(new ChainableFunction<Class<?>, ObservableHolder<?>>() {
        @Override
        public ObservableHolder<?> apply(Class<?> cls) {
            return ObservableHolder.createDefault(cls);
        }
    });
    public String tag;
    public boolean persistent;
    public T value;

    public static <T> ObservableHolder<T> ofValue(T value) {
        return new ObservableHolder<>(ObservableList.CLASS_NAME, false, value);
    }

    public static <T> ObservableHolder<T> ofTag(String tag, T value) {
        return new ObservableHolder<>(tag, false, value);
    }

    public static <T> ObservableHolder<T> ofTagged(String tag, boolean persistent, T value) {
        return new ObservableHolder<>(tag, persistent, value);
    }

    public static ObservableHolder createDefault(Class type) {
        // The value comes from ReflectUtils.ProxyFactory.create, and the holder carries the same
        // CLASS_NAME tag and non-persistent flag as any holder from ofValue.
        return ofValue(ReflectUtils.ProxyFactory.create(type));
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableHolder<T> getDefault(Class<T> type) {
        return (ObservableHolder<T>)defaultsByType.load(type);
    }

    public ObservableHolder(String tag, boolean persistent, T value) {
        this.tag = tag;
        this.persistent = persistent;
        this.value = value;
    }

    public boolean hasTag(String tag) {
        // A matching tag is not enough here: getValueForTag returns the value, so a matching
        // holder whose value is null reports false.
        return getValueForTag(tag) != null;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    public T getValue() {
        return this.value;
    }

    public boolean valueEquals(T other) {
        // Compares instances with ==, not equals(), so an equal but distinct object does not
        // match.
        return this.value == other;
    }

    public T getValueForTag(String tag) {
        if (TextUtils.equals(getTag(), tag)) {
            return getValue();
        }
        return null;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof ObservableHolder) {
            ObservableHolder<?> o1 = (ObservableHolder<?>) o;
            // Tags match under TextUtils.equals, where two null tags also count as equal, and
            // values must be the same instance; List.remove relies on this comparison when it
            // drops a holder.
            return TextUtils.equals(o1.tag, this.tag) && o1.value == this.value;
        }
        return false;
    }
}
