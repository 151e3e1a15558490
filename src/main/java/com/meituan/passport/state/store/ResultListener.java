package com.meituan.passport.state.store;

/**
 * Holds values by key for the screens under it: a fragment's store asks its listener (the parent
 * fragment or the activity) for the keys it does not hold itself.
 */
public interface ResultListener {

    <T> T getValue(String key);

    void putValue(String key, Object value);

    void removeValue(String key);

    boolean containsKey(String key);
}
