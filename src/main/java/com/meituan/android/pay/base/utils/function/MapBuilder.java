/*
 * Builds string-keyed HashMaps fluently and drops any entry with a null or empty key or a null
 * value, so callers can pass optional fields without checking them. The nested ParamsBuilder wraps
 * a MapBuilder<Object> and turns null strings into "" and null numbers into 0 before passing them
 * on, so those keys stay in the map. Each method first asks PatchProxy whether a patch is
 * registered under its numeric id. When one is, the call goes to PatchProxy.accessDispatch, that
 * result is returned, and the body below is skipped.
 */
package com.meituan.android.pay.base.utils.function;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class MapBuilder<T> {
	/**
	 * The live map filled by put and putAll and returned as-is by getMap, so a change made through
	 * either side shows in the other.
	 */
	public HashMap<String, T> map;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public MapBuilder() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, this, redirect, 3390622)) {
			PatchProxy.accessDispatch(args, this, redirect, 3390622);
			return;
		}
		map = new HashMap<>();
	}
	
	public MapBuilder<T> put(String key, T value) {
		Object[] args = new Object[]{ key, value };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, this, redirect, 6945531)) {
			return (MapBuilder<T>)PatchProxy.accessDispatch(args, this, redirect, 6945531);
		}
		// Skips the pair when the key is null or "" or the value is null. For example, put("a",
		// null) leaves the map unchanged and still returns this. A non-null value under an
		// existing key replaces the old value.
		if (!TextUtils.isEmpty(key) && value != null) {
			map.put(key, value);
		}
		return this;
	}
	
	public MapBuilder<T> putAll(Map<String, T> map) {
		Object[] args = new Object[]{ map };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, this, redirect, 16107226)) {
			return (MapBuilder<T>)PatchProxy.accessDispatch(args, this, redirect, 16107226);
		}
		// A null source adds nothing. Each entry goes through put, so its filters apply: {"a":1,
		// "":2, "b":null} adds only "a".
		if (map != null) {
			for (Map.Entry<String, T> e : map.entrySet()) {
				put(e.getKey(), e.getValue());
			}
		}
		return this;
	}
	
	public static <T> MapBuilder<T> of(Map<String, T> source) {
		Object[] args = new Object[]{ source };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, null, redirect, 3908274)) {
			return (MapBuilder<T>)PatchProxy.accessDispatch(args, null, redirect, 3908274);
		}
		// Copies the source's entries into a new builder, and put's filters drop the unusable
		// ones; a null source yields an empty builder.
		return new MapBuilder<T>().putAll(source);
	}

	public static class ParamsBuilder {
		public MapBuilder<Object> map;
		public static ChangeQuickRedirect changeQuickRedirect;

		public ParamsBuilder(Map<String, Object> map) {
			Object[] args = new Object[]{ map };
			ChangeQuickRedirect redirect = changeQuickRedirect;
			if(PatchProxy.isSupport(args, this, redirect, 5944771)) {
				PatchProxy.accessDispatch(args, this, redirect, 5944771);
				return;
			}
			// A null map gives an empty starting map, which is how builder() begins.
			this.map = MapBuilder.of(map);
		}

		public ParamsBuilder putString(String key, String value) {
			Object[] args = new Object[]{ key, value };
			ChangeQuickRedirect redirect = changeQuickRedirect;
			if(PatchProxy.isSupport(args, this, redirect, 14346032)) {
				return (ParamsBuilder)PatchProxy.accessDispatch(args, this, redirect, 14346032);
			}
			// A null value becomes "", so the key is kept where a plain put would drop it; an
			// empty key is still dropped by put.
			map.put(key, value == null ? "" : value);
			return this;
		}

		public ParamsBuilder putNumber(String key, Number value) {
			Object[] args = new Object[]{ key, value };
			ChangeQuickRedirect redirect = changeQuickRedirect;
			if(PatchProxy.isSupport(args, this, redirect, 11223802)) {
				return (ParamsBuilder)PatchProxy.accessDispatch(args, this, redirect, 11223802);
			}
			// A null number is stored as Integer 0, so putNumber("n", null) yields n=0.
			map.put(key, value == null ? Integer.valueOf(0) : value);
			return this;
		}

		public Map<String, Object> getMap() {
			Object[] args = new Object[0];
			ChangeQuickRedirect redirect = changeQuickRedirect;
			if(PatchProxy.isSupport(args, this, redirect, 9442190)) {
				return (Map<String, Object>)PatchProxy.accessDispatch(args, this, redirect, 9442190);
			}
			// Returns the inner builder's live HashMap itself, so later puts on this builder show
			// in it.
			return map.getMap();
		}
	}

	public static ParamsBuilder builder() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, null, redirect, 12367465)) {
			return (ParamsBuilder)PatchProxy.accessDispatch(args, null, redirect, 12367465);
		}
		// Same as builderFrom(null): a ParamsBuilder over an empty map.
		return new ParamsBuilder(null);
	}

	public static ParamsBuilder builderFrom(Map<String, Object> source) {
		Object[] args = new Object[]{ source };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, null, redirect, 14311044)) {
			return (ParamsBuilder)PatchProxy.accessDispatch(args, null, redirect, 14311044);
		}
		return new ParamsBuilder(source);
	}

	public static MapBuilder<Object> create() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, null, redirect, 4558094)) {
			return (MapBuilder<Object>)PatchProxy.accessDispatch(args, null, redirect, 4558094);
		}
		return new MapBuilder<Object>();
	}

	public static MapBuilder<String> createStringMap() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, null, redirect, 7540125)) {
			return (MapBuilder<String>)PatchProxy.accessDispatch(args, null, redirect, 7540125);
		}
		return new MapBuilder<String>();
	}

	public HashMap<String, T> getMap() {
		return map;
	}

	public MapBuilder<T> remove(String key) {
		Object[] args = new Object[]{ key };
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if(PatchProxy.isSupport(args, this, redirect, 14521109)) {
			return (MapBuilder<T>)PatchProxy.accessDispatch(args, this, redirect, 14521109);
		}
		// Removing an absent key leaves the map unchanged and still returns this.
		map.remove(key);
		return this;
	}
}
