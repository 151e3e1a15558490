package com.meituan.android.mercury.msc.adaptor.core;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * Told of each package that a pre-download of a mini program loaded or failed to load; the
 * implementations are listed in ServiceRegistry.
 */
public interface IMSCPreDownloadResultListener {
    void onSuccess(MSCAppMetaInfo appMetaInfo, DDResource resource);

    void onFail(MSCAppMetaInfo appMetaInfo, Exception e);
}
