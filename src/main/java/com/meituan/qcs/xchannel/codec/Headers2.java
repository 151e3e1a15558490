/*
 * Holds a message's string headers in a HashMap and offers put, get, remove, clear, size and a key
 * view, plus iteration over entries so SizeCalculator can walk key/value pairs with a for-each
 * loop. Keys are unique: putting an existing key replaces its value. Iteration order follows
 * HashMap and is not insertion order. No method synchronizes, so sharing one instance across
 * threads needs outside locking. As elsewhere, every method defers to a PatchProxy replacement
 * when one is registered.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Headers2 implements Iterable<Map.Entry<String, String>> {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Map<String, String> map;

  public Headers2() {
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 8402945)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 8402945);
    } else {
      this.map = new HashMap<>();
    }
  }

  public void put(String key, String val) {
    Object[] futureChainProxyArgs = new Object[] {key, val};
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 4519693)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 4519693);
    } else {
      this.map.put(key, val);
    }
  }

  /**
   * HashMap accepts a null key and null values, so a null result can mean either a missing key or
   * a key mapped to null.
   */
  public String get(String key) {
    Object[] futureChainProxyArgs = new Object[] {key};
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    return PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 15613086)
        ? (String)
            PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 15613086)
        : (String) this.map.get(key);
  }

  public void clear() {
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 3313079)) {
      PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 3313079);
    } else {
      this.map.clear();
    }
  }

  /**
   * Returns the map's live key view: removing from it removes the header, and it reflects later
   * puts.
   */
  public Set<String> keySet() {
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    return PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 90798)
        ? (Set)
            PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 90798)
        : this.map.keySet();
  }

  public String remove(String key) {
    Object[] futureChainProxyArgs = new Object[] {key};
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    return PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 3388933)
        ? (String)
            PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 3388933)
        : (String) this.map.remove(key);
  }

  @Override
  public Iterator<Map.Entry<String, String>> iterator() {
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    // Entries come straight from the backing map; changing the map other than through the
    // iterator's own remove during a loop makes the next step throw
    // ConcurrentModificationException on a best-effort basis.
    return PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 11579863)
        ? (Iterator)
            PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 11579863)
        : this.map.entrySet().iterator();
  }

  public int size() {
    Object[] futureChainProxyArgs = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
    return PatchProxy.isSupport(futureChainProxyArgs, this, changeQuickRedirect, 5514598)
        ? (Integer)
            PatchProxy.accessDispatch(futureChainProxyArgs, this, changeQuickRedirect, 5514598)
        : this.map.size();
  }
}
