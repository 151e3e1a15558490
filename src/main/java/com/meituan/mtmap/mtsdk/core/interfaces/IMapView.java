package com.meituan.mtmap.mtsdk.core.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.meituan.mtmap.mtsdk.api.MapView;
import com.meituan.mtmap.mtsdk.core.egl.MapRender;
import com.meituan.mtmap.mtsdk.core.utils.Callback2;
import com.meituan.mtmap.rendersdk.NativeMap;

import java.util.concurrent.BlockingQueue;

/**
 * Interface that defines the common functionality that every MapView implementation needs to implement.
 */
public interface IMapView {



    /**
     * Check if the view is destroyed.
     *
     * @return True if view has been destroyed
     */
    boolean isDestroyed();

    /**
     * Sets the zoom mode using the ZoomMode values declared on the public MapView.
     */
    void setZoomMode(MapView.ZoomMode zoomMode);



    //
    // Component callbacks
    //

    /**
     * Must be called from the Activities onCreate method.
     *
     * @param savedInstanceState Saved Instance State bundle
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Takes a Runnable to run on the GL thread. postMyGLThread is a separate entry point with the
     * same parameter type.
     */
    void postGLThread(Runnable runnable);

    /**
     * Adds a name to the queue that getBlockingQueue returns, so both methods work on the same
     * queue.
     */
    void putToBlockingQueue(String name);

    BlockingQueue<String> getBlockingQueue();

    void postMyGLThread(Runnable runnable);

    /**
     * Takes an Android Message prepared by the caller. Its what and target meaning belong to the
     * implementation.
     */
    void sendMessage(Message message);
    boolean isMapViewSizeReady();
    /**
     * The boolean result reports whether the post was accepted. The Callback2 receives String
     * values.
     */
    boolean postToMainThread(Callback2<String> callback, Runnable runnable);
    /**
     * Must be called from the Activities onStart method.
     */
    void onStart();



    /**
     * Must be called from the Activities onResume method.
     */
    void onResume();

    /**
     * Must be called from the Activities onPause method.
     */
    void onPause();

    /**
     * Must be called from the Activities onStop method.
     */
    void onStop();

    /**
     * Must be called from the Activities onSaveInstance method.
     *
     * @param outState Output State Bundle
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * The implementation supplies this flag. It lets later lifecycle calls tell whether the view
     * has already been detached from its window.
     */
    void setDidOnDetachedFromWindow(boolean didOnDetachedFromWindow);

    /**
     * Must be called from the Activities onDestroy method.
     */
    void onDestroy();

    /**
     * Must be called when your Activity gets a onLowMemory() event.
     */
    void onLowMemory();



    /**
     * Gives access to the native map, the render object and the view size. Width and height are in
     * pixels, as with an Android view.
     */
    NativeMap getNativeMap();

    int getHeight();

    int getWidth();

    Context getContext();

    ViewGroup getViewGroup();

    IMap getMap();

    MapRender getMapRender();
}
