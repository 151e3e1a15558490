/*
 * Routes contact pick requests to whichever listener is currently registered, through one static
 * field that every caller shares.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn;

import com.facebook.react.bridge.Callback;

/**
 * Holds the listener that currently handles contact pick requests.
 */
public class PopLayerRegistry {
	
	public static final PopLayerRegistry instance = new PopLayerRegistry();
	/**
	 * Last listener set wins; null when none is registered.
	 */
	public static PickContactListener listener;
	
	public interface PickContactListener {
        void onPickRequested(Callback callback);
    }
	
	public static PopLayerRegistry getInstance() {
        return instance;
    }
	
	public static void clearListener() {
        listener = null;
    }
	public static void setListener(PickContactListener contactListener) {
        listener = contactListener;
    }
	
	/**
	 * With no listener the request is dropped and its callback is never invoked.
	 */
	public static void requestPick(Callback callback) {
        if (listener != null) {
            listener.onPickRequested(callback);
        }
    }
}
