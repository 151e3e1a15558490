package com.meituan.android.paybase.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {

    /**
     * 判断 Map 是否为空
     *
     * @param map Map
     * @param <K> Map Key
     * @param <V> Map Value
     * @return true for empty and false for otherwise.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Drops the null entries, so that the list can be walked. */
    public static <T> void prepare(Collection<T> collection) {
        removeNullItems(collection);
    }

    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
        return findKey(map, value);
    }

    public static <T> void removeIf(Collection<T> collection, ItemFilter<T> filter) {
        removeAll(collection, filter);
    }

    /**
     * 判断 Collection 是否为空
     *
     * @param collection Collection
     * @param <T>        Collection Item
     * @return true for empty and false for otherwise.
     */
    public static <T> boolean isCollectionEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 将集合转换成数组
     *
     * @param list  集合数据源
     * @param clazz 集合元素本类型
     * @param <T>   类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(List<T> list, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        if (CollectionUtils.isCollectionEmpty(list)) {
            return (T[]) Array.newInstance(clazz, 0);
        }
        T[] ts = (T[]) Array.newInstance(clazz, list.size());
        for (int i = 0; i < ts.length; i++) {
            // Elements not assignable to clazz leave their slot null, so the array keeps the
            // list's length and indexes.
            if (list.get(i) != null && clazz.isAssignableFrom(list.get(i).getClass())) {
                ts[i] = list.get(i);
            }
        }
        return ts;
    }

    /**
     * 在 Map 中，通过 Value 查找 Key
     *
     * @param map   目标 Map
     * @param value 目标 Value
     * @return 目标 Key 或者 {@code null}
     */
    public static <K, V> K findKey(Map<K, V> map, V value) {
        if (!isMapEmpty(map) && value != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // Values are compared by identity, not equals, so an equal but distinct object
                // finds no key. The first matching entry wins.
                if (entry.getValue() == value) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 删除满足过滤条件的所有项
     */
    public static <T> void removeAll(Collection<T> collection, ItemFilter<T> filter) {
        removeFirst(collection, filter, false);
    }

    /**
     * 删除满足过滤条件的项，{@code first} 为 true 时只删除首个
     */
    public static <T> void removeFirst(Collection<T> collection, ItemFilter<T> filter, boolean first) {
        if (!isCollectionEmpty(collection) && filter != null) {
            Iterator<T> iterator = collection.iterator();
            boolean run = true;
            while (iterator.hasNext() && run) {
                T item = iterator.next();
                if (filter.test(item)) {
                    iterator.remove();
                    // With first true the loop stops after one removal. With false it walks the
                    // whole collection.
                    run = !first;
                }
            }
        }
    }

    /**
     * 删除所有为 {@code null} 的值，包括嵌套 List 中的值
     */
    public static boolean removeNulls(List list) {
        // A null list also returns true, the same as when a null was removed.
        if (list == null) {
            return true;
        }
        boolean serendipitous = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                // Step back so the element shifted into slot i is checked too. For example, [a,
                // null, null] needs two removals at index 1.
                i--;
                serendipitous = true;
            } else if (list.get(i) instanceof List) {
                List childList = (List) list.get(i);
                if (removeNulls(childList)) {
                    serendipitous = true;
                }
            }
        }
        return serendipitous;
    }

    /**
     * 删除集合中所有为 {@code null} 的项
     */
    public static <T> void removeNullItems(Collection<T> collection) {
        if (isCollectionEmpty(collection)) {
            return;
        }
        for (Iterator<T> iterator = collection.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * 删除 Null 值的所有项
     */
    public static <K, V> void removeNullValues(Map<K, V> map) {
        if (isMapEmpty(map)) {
            return;
        }
        removeValue(map, null);
    }

    /**
     * 删除值为 Value 的所有项
     */
    public static <K, V> void removeValue(Map<K, V> map, V value) {
        if (isMapEmpty(map)) {
            return;
        }
        for (Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            // Identity comparison as in findKey. With a null value this removes the entries mapped
            // to null.
            if (iterator.next().getValue() == value) {
                iterator.remove();
            }
        }
    }

    public static <T> List<T> asList(T... items) {
        if (items == null) {
            return null;
        }
        // Copied into an ArrayList so the result supports add and remove, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<>(Arrays.asList(items));
    }

    public interface ItemFilter<T> {

        boolean test(T item);
    }
}
