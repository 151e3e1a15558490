package com.sankuai.meituan.retrofit2.callfactory.xchannel;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * The long-connection call factory of {@link XChannelCallFactory} as a raw call factory.
 */
public final class XChannelCallFactories {

    private XChannelCallFactories() {
    }

    public static com.sankuai.meituan.retrofit2.raw.TransportCall.Factory create(Context context) {
        final XChannelCallFactory factory = XChannelCallFactory.create(context);
        return request -> {
            final RawCall call = factory.get(request);
            return new com.sankuai.meituan.retrofit2.raw.TransportCall() {
                @Override
                public RawResponse execute() throws IOException {
                    return call.execute();
                }

                @Override
                public void cancel() {
                    call.cancel();
                }
            };
        };
    }
}
