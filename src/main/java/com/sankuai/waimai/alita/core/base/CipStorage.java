package com.sankuai.waimai.alita.core.base;

import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ApplicationContextSingleton;

import java.util.Set;

/**
 * CIPStorageCenter接口封装.
 */
public class CipStorage {
    /**
     * CIPStorageCenter实例.
     */
    public CIPStorageCenter storage;

    /**
     * 构造方法.
     * @param name 存储名称.
     */
    public CipStorage(String name) {
        // Every CipStorage for a name opens the center through instance with mode 2;
        // StorageManager2 caches one per name.
        storage = CIPStorageCenter.instance(ApplicationContextSingleton.getContext(), name, 2);
    }

    /**
     * 获取double类型的数值.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public double getDouble(@NonNull String key, double defValue) {
        try {
            // The double is stored as its raw long bits, so it must be written by putDouble; a
            // value saved with putLong is read back as unrelated bits, e.g. putLong(key, 1) reads
            // as a tiny denormal, not 1.0.
            return Double.longBitsToDouble(storage.getLong(key, Double.doubleToLongBits(defValue)));
        } catch (Exception e) {
            // Any storage failure, including a type mismatch, falls back to defValue instead of
            // throwing.
            return defValue;
        }
    }

    /**
     * 是否包含指定的key值.
     * @param key 查找key值.
     * @return true => 存在.
     */
    public boolean contains(@NonNull String key) {
        return storage.isExist(key);
    }

    /**
     * 获取boolean类型的数量.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        try {
            return storage.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 获取float类型的数量.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public float getFloat(@NonNull String key, float defValue) {
        try {
            return storage.getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 获取int类型的数量.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public int getInt(@NonNull String key, int defValue) {
        try {
            return storage.getInteger(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 获取long类型的数量.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public long getLong(@NonNull String key, long defValue) {
        try {
            return storage.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 获取字符串.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public String getString(@NonNull String key, String defValue) {
        try {
            return storage.getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 获取字符列表.
     * @param key 指定键名.
     * @param defValue 未获取到合法值时的默认值.
     * @return 返回的结果.
     */
    public Set<String> getStringSet(@NonNull String key, Set<String> defValue) {
        try {
            return storage.getStringSet(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 存储boolean类型数据.
     * @param key 键名.
     * @param value 数据值.
     */
    public void putBoolean(@NonNull String key, boolean value) {
        storage.setBoolean(key, value);
    }

    /**
     * 存储double类型数据.
     * @param key 键名.
     * @param value 数据值.
     */
    public void putDouble(@NonNull String key, double value) {
        // Stored through setLong so no precision is lost; read it only with getDouble, since
        // getLong returns the bit pattern, not the number.
        storage.setLong(key, Double.doubleToLongBits(value));
    }

    /**
     * 存储float类型数据.
     * @param key 键名.
     * @param value 数据值.
     */
    public void putFloat(@NonNull String key, float value) {
        storage.setFloat(key, value);
    }

    /**
     * 存储int类型数据.
     * @param key 键名.
     * @param value 数据值.
     */
    public void putInt(@NonNull String key, int value) {
        storage.setInteger(key, value);
    }

    /**
     * 存储long类型数据.
     * @param key 键名.
     * @param value 数据值.
     */
    public void putLong(@NonNull String key, long value) {
        storage.setLong(key, value);
    }

    /**
     * 存储字符串类型数据.
     * @param key 键名.
     * @param value 字符值.
     */
    public void putString(@NonNull String key, String value) {
        storage.setString(key, value);
    }

    /**
     * 存储字符列表数据.
     * @param key 键名.
     * @param value 字符值.
     */
    public void putStringSet(@NonNull String key, Set<String> value) {
        storage.setStringSet(key, value);
    }

    /**
     * 移除指定key值的数据.
     * @param key 待删除的key值.
     */
    public void remove(@NonNull String key) {
        storage.remove(key);
    }

    /**
     * 存储boolean类型数据.
     * @param key 键名.
     * @param value 数据值.
     */
    public void saveBoolean(@NonNull String key, boolean value) {
        // Same write as putBoolean.
        storage.setBoolean(key, value);
    }
}
