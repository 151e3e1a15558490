package com.meituan.android.neohybrid.base.jshandler;

/**
 * A container bridge handler in two steps: onInterceptExecute may answer the call itself; when it
 * does not, onExecute handles it.
 *
 * @param <T> the data the handler works on
 */
public abstract class NeoBaseJsHandler<T> extends NeoWrapperJsHandler {

    @Override
    public void exec() {
        super.exec();
        if (onInterceptExecute()) {
            return;
        }
        onExecute(parseData(), jsBean() == null ? null : jsBean().args);
    }

    /**
     * True when the call has been answered and onExecute must not run.
     */
    public boolean onInterceptExecute() {
        return false;
    }

    /**
     * The data of the call; none unless a handler reads its own.
     */
    public T parseData() {
        return null;
    }

    public abstract void onExecute(T data, String args);
}
