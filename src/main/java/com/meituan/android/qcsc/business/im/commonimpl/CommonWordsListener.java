/*
 * Callbacks fired when the common-words panel is closed or hidden.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

public interface CommonWordsListener {
    void onClose();
    void onHide();
}
