package com.meituan.passport.base.argument;

/**
 * A simple argument store , which can contains key with one value.
 */
public interface ArgumentStore {

    /**
     * Put the argument into this bag.
     *
     * @param key   the put key
     * @param value the put value
     */
    void put(String key, Object value);

    /**
     * Get the argument from the argument bag.
     *
     * @param key  the key to get
     * @param <T>  the argument type
     * @return the argument value
     */
    <T> T get(String key);

    /**
     * Remove the key from the bag.
     *
     * @param key the key need to remove
     */
    void remove(String key);

    /**
     * Retrieve the values in the arguments.
     *
     * @return the bag contained all the arguments.
     */
    ArgumentBag getValues();

    /**
     * Whether the argument bag has the argument with specific key
     *
     * @param key the key to retrieve
     * @return whether it contains the key
     */
    boolean has(String key);

    /**
     * Get this key and return the default value when the key is not ready.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @param <T>          the value type
     * @return the value, or the default value when it is absent
     */
    <T> T getOrDefault(String key, T defaultValue);
}
