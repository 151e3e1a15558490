package com.meituan.android.mrn.utils.collection;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map kept in a storage box under one name: the stored entries are put into the wrapped map
 * (a new one when none is given) when it is made, and the whole map is written back, as one JSON
 * object of the serialized keys and values, on every change.
 */
public class PersistentMap<K, V> extends DelegatingMap<K, V> {
    private final CIPStorageCenter storage;
    private final String name;
    private final Serializer<K> keySerializer;
    private final Serializer<V> valueSerializer;

    public PersistentMap(Map<K, V> delegate, Context context, CIPStorageCenter storage, String name,
            Serializer<K> keySerializer, Serializer<V> valueSerializer) {
        super(delegate != null ? delegate : new HashMap<K, V>());
        this.storage = storage;
        this.name = name;
        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
        load();
    }

    private void load() {
        String text = storage.getString(name, null);
        if (text == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                V value = valueSerializer.deserialize(json.optString(key, null));
                if (value != null) {
                    delegate.put(keySerializer.deserialize(key), value);
                }
            }
        } catch (JSONException e) {
            // an unreadable copy is dropped: the map keeps what it was given
        }
    }

    private synchronized void save() {
        JSONObject json = new JSONObject();
        try {
            for (Entry<K, V> entry : delegate.entrySet()) {
                json.put(keySerializer.serialize(entry.getKey()), valueSerializer.serialize(entry.getValue()));
            }
        } catch (JSONException e) {
            return;
        }
        storage.setString(name, json.toString());
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        save();
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        super.putAll(map);
        save();
    }

    @Override
    public V remove(Object key) {
        V old = super.remove(key);
        save();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        save();
    }
}
