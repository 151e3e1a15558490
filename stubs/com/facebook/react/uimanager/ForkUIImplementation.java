// Stands in for the members of the React Native fork's UIImplementation that mrn's keyboard module
// calls (shrunk names): v() its operation queue, whose g0() is the native view hierarchy, whose
// I(tag) resolves a view by its tag, null for a tag with no view; 0.20.1 keeps these private or
// protected. The rest is 0.20.1's.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ForkUIImplementation extends UIImplementation {

    private final OperationQueue mOperationQueue;

    public ForkUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        this(reactContext, new ViewManagerRegistry(viewManagers));
    }

    private ForkUIImplementation(ReactApplicationContext reactContext, ViewManagerRegistry viewManagers) {
        this(viewManagers, new OperationQueue(reactContext, new ViewHierarchy(viewManagers)));
    }

    private ForkUIImplementation(ViewManagerRegistry viewManagers, OperationQueue operationQueue) {
        super(viewManagers, operationQueue);
        mOperationQueue = operationQueue;
    }

    public OperationQueue v() {
        return mOperationQueue;
    }

    public static class OperationQueue extends UIViewOperationQueue {
        private final ViewHierarchy mViewHierarchy;

        OperationQueue(ReactApplicationContext reactContext, ViewHierarchy viewHierarchy) {
            super(reactContext, viewHierarchy);
            mViewHierarchy = viewHierarchy;
        }

        public ViewHierarchy g0() {
            return mViewHierarchy;
        }
    }

    public static class ViewHierarchy extends NativeViewHierarchyManager {
        ViewHierarchy(ViewManagerRegistry viewManagers) {
            super(viewManagers);
        }

        public View I(int tag) {
            try {
                return resolveView(tag);
            } catch (IllegalViewOperationException e) {
                return null;
            }
        }
    }
}
