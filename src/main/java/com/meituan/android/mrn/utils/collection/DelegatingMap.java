/*
 * Implements java.util.Map by forwarding every operation to a wrapped map held in a public field,
 * so ordering, null handling and thread safety all come from that wrapped map. Each method first
 * passes its arguments, the receiver and a fixed number to PatchProxy.isSupport. When that returns
 * true, PatchProxy.accessDispatch runs instead and its return value, cast to the method's type,
 * becomes the result. Otherwise the call goes to delegate. The views from entrySet, keySet and
 * values come straight from the delegate, so changes made through them change the delegate too.
 */
package com.meituan.android.mrn.utils.collection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class DelegatingMap<K, V> implements Map<K, V> {
  /**
   * Static and shared by every instance, and handed to every PatchProxy check in this class.
   * Nothing in this class assigns it, so each isSupport call receives whatever value it currently
   * holds.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Public and mutable, so reassigning it redirects all later calls to another map. If it is null,
   * each forwarded call throws NullPointerException.
   */
  public Map<K, V> delegate;

  public DelegatingMap(Map<K, V> delegate) {
    Object[] objArr = {delegate};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When the check succeeds, the early return skips the assignment, so delegate keeps whatever
    // state the dispatched call leaves.
    if (PatchProxy.isSupport(objArr, this, redirect, 6954369)) {
      PatchProxy.accessDispatch(objArr, this, redirect, 6954369);
      return;
    }
    // The map is not copied and null is not rejected, so the caller and this wrapper share one map
    // and see each other's changes.
    this.delegate = delegate;
  }

  @Override
  public void clear() {
    // The methods without parameters pass an empty array, so isSupport and accessDispatch always
    // get a non-null argument list.
    Object[] objArr = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 14959365)) {
      PatchProxy.accessDispatch(objArr, this, redirect, 14959365);
    } else {
      this.delegate.clear();
    }
  }

  @Override
  public boolean containsKey(@Nullable Object key) {
    Object[] objArr = {key};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 6676773)) {
      // accessDispatch returns Object, so the result is cast to Boolean and unboxed; a null result
      // would throw NullPointerException here.
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 6676773)).booleanValue();
    }
    return this.delegate.containsKey(key);
  }

  @Override
  public boolean containsValue(@Nullable Object value) {
    Object[] objArr = {value};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 4563063)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 4563063)).booleanValue();
    }
    return this.delegate.containsValue(value);
  }

  @NonNull
  @Override
  public Set<Entry<K, V>> entrySet() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 13867973)) {
      return (Set) PatchProxy.accessDispatch(objArr, this, redirect, 13867973);
    }
    // The live entry set of the delegate; removing an entry through it removes that entry from the
    // delegate.
    return this.delegate.entrySet();
  }

  @Nullable
  @Override
  public V get(@Nullable Object key) {
    Object[] objArr = {key};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 10768507)) {
      return (V) PatchProxy.accessDispatch(objArr, this, redirect, 10768507);
    }
    return this.delegate.get(key);
  }

  @Override
  public boolean isEmpty() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 8563729)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 8563729)).booleanValue();
    }
    return this.delegate.isEmpty();
  }

  @NonNull
  @Override
  public Set<K> keySet() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 14236492)) {
      return (Set) PatchProxy.accessDispatch(objArr, this, redirect, 14236492);
    }
    return this.delegate.keySet();
  }

  @Nullable
  @Override
  public V put(@NonNull K key, @NonNull V value) {
    Object[] objArr = {key, value};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 2916896)) {
      return (V) PatchProxy.accessDispatch(objArr, this, redirect, 2916896);
    }
    // Follows the Map contract, returning the delegate's previous value for the key, or null if
    // there was none.
    return this.delegate.put(key, value);
  }

  @Override
  public void putAll(@NonNull Map<? extends K, ? extends V> map) {
    Object[] objArr = {map};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 7326894)) {
      PatchProxy.accessDispatch(objArr, this, redirect, 7326894);
    } else {
      this.delegate.putAll(map);
    }
  }

  @Nullable
  @Override
  public V remove(@Nullable Object key) {
    Object[] objArr = {key};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 16252213)) {
      return (V) PatchProxy.accessDispatch(objArr, this, redirect, 16252213);
    }
    return this.delegate.remove(key);
  }

  @Override
  public int size() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 15855946)) {
      // Unboxed from Integer, so the dispatched result must be a non-null Integer.
      return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 15855946)).intValue();
    }
    return this.delegate.size();
  }

  @NonNull
  @Override
  public Collection<V> values() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, redirect, 2376695)) {
      return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 2376695);
    }
    // A live view, so later changes to the delegate show up in the returned collection.
    return this.delegate.values();
  }
}
