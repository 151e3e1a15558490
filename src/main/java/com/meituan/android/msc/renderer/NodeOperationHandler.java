package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import java.util.HashMap;

/**
 * Node operations of a document handed to Java one by one, with their props as strings, rather than
 * in a command buffer through {@link NativeCallback}.
 */
@Keep
public interface NodeOperationHandler {

    void createView(int tag, String viewName, int rootTag, HashMap<String, String> props);

    void updateView(int tag, String viewName, HashMap<String, String> props);

    void setChildren(int tag, int[] childTags);

    void batchDidComplete(String options);
}
