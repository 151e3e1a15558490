package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;

/**
 * Sends the gzipped crash upload through the locate sdk's retrofit client.
 */
public class RetrofitUploadStrategy implements UploadContext.Strategy<byte[]> {
    private final RetrofitNetworkRequester mRequester;

    public RetrofitUploadStrategy(RetrofitNetworkRequester requester) {
        mRequester = requester;
    }

    @Override
    public boolean upload(byte[] data) throws Exception {
        return mRequester.uploadCrash(data);
    }
}
