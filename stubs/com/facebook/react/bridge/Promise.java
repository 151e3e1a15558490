// Stands in for React Native's Promise: the served 0.20.1 lacks the reject with a map of details
// (userInfo) that the app's modules call (later versions have it); 0.20.1's PromiseImpl cannot
// carry the map, so it rejects with code and message; the other members are 0.20.1's.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable e);

    void reject(String code, String message, Throwable e);

    void reject(String message);

    void reject(Throwable reason);

    default void reject(String code, String message, WritableMap userInfo) {
        reject(code, message);
    }
}
