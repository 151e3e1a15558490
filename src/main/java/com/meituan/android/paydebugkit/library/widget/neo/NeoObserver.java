package com.meituan.android.paydebugkit.library.widget.neo;

import com.meituan.android.neohybrid.Neo;

import java.lang.ref.WeakReference;

/**
 * A listener of one debugger key that holds its view weakly, so a listening setting row can still
 * be collected; once it is, the view reads null.
 * [V] the view told of the changes
 * [T] the key's value type
 */
public abstract class NeoObserver<V, T> implements Neo.Debugger.ChangeListener<T> {

    private final WeakReference<V> target;

    public NeoObserver(V view) {
        target = new WeakReference<>(view);
    }

    public V getTarget() {
        return target.get();
    }

    public V getView() {
        return target.get();
    }
}
