/*
 * Callbacks invoked from the native renderer: render step notifications, text measurement and
 * attachment frames returned as float arrays, and command buffers delivered as a ByteBuffer.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public interface NativeCallback {

    int STEP_SEND_RESULT = 2;

    void onRenderStep(int Step);


    /**
     * measureText
     * @param nodeId
     * @param selfWidth
     * @param selfHeight
     * @return Array
     */
    float[] measureText(final int nodeId, final double selfWidth, final double selfHeight, ByteBuffer parseData);

    float[] getTextAttachmentFrame(final int nodeId, final int attachmentId);

    void onNativeCallback(ByteBuffer commands);
}
