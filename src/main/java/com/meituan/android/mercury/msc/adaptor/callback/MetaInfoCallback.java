package com.meituan.android.mercury.msc.adaptor.callback;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;

/**
 * The answer to a meta info request.
 */
public interface MetaInfoCallback {
    void onFailed(MSCAdaptorError error);

    void onSuccess(MSCMetaInfo metaInfo);
}
