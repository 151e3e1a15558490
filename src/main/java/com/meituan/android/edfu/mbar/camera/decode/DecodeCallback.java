/*
 * Contract passed to DecoderImpl.create; implementers accept a result listener, decode options, a
 * scale factor and reset requests.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.mbar.util.DecodeOptions;
import com.meituan.android.edfu.mbar.camera.decode.impl.ResultListener2;

public interface DecodeCallback {
    void setListener(@NonNull ResultListener2 listener);

    void setConfig(@NonNull DecodeOptions config);

    void setScale(float scale);

    void reset();
}
