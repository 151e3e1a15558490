/*
 * Packs an outgoing request payload for a PikeConnection into a BinaryPacket. The body may be
 * gzip-compressed, then goes into a secure protocol record flagged as a Pike binary upstream
 * packet, which is secured and wrapped. Because compress never throws and falls back to the
 * original bytes, pack only compares lengths to choose the zip marker. The callbacks for adding
 * and removing a connection do nothing.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvbinarytunnel.BinaryPacket;
import com.dianping.nvnetwork.RequestPayload;
import com.dianping.nvnetwork.tnold.BasePacker;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipUtils;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.ReportUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Pike关于服务协议的Packer管理
 */

public class PikeBinaryPacker extends BasePacker<PikeConnection> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PikePacker";

    public PikeBinaryPacker(Reporter reporter) {
        super(reporter);
        if (PatchProxy.isSupport(new Object[]{reporter}, this, changeQuickRedirect, 13310997)) {
            PatchProxy.accessDispatch(new Object[]{reporter}, this, changeQuickRedirect, 13310997);
            return;
        }
    }

    @Override
    public BinaryPacket pack(PikeConnection connection, RequestPayload payload) throws Exception {
        if (PatchProxy.isSupport(new Object[]{connection, payload}, this, changeQuickRedirect, 9838825)) {
            return (BinaryPacket) PatchProxy.accessDispatch(new Object[]{connection, payload}, this, changeQuickRedirect, 9838825);
        }
        // 创建装箱数据
        SecureProtocolData secureProtocolData = new SecureProtocolData();
        secureProtocolData.flag = SecureProtocol.DataPacketType.PIKE_BINARY_UP.getType();
        secureProtocolData.isSecure = true;
        // 压缩数据
        byte[] zipped = payload.body;
        // Compression is tried only when the configured upstream type is 5, and the zip marker is
        // 5 only if the result is strictly shorter: a 100-byte body that gzips to 60 bytes is
        // marked 5, while one left at 100 bytes is marked -1 and sent unchanged.
        if (PikeConfig.upPacketCompressType == 5) {
            zipped = compress(payload.body);
            secureProtocolData.zip = zipped.length < payload.body.length ? 5 : -1;
            secureProtocolData.source = zipped;
        } else {
            secureProtocolData.zip = -1;
            secureProtocolData.source = payload.body;
        }

        // 装箱数据
        byte[] secured = PikeSecureProtocol.getInstance().secure(secureProtocolData);

        return BinaryPacket.wrap(secured);
    }

    @Override
    public void onConnectionRemoved(PikeConnection connection) {
    }

    @Override
    public void onConnectionAdded(final PikeConnection connection) {

    }

    public final byte[] compress(byte[] dataBytes) {
        if (PatchProxy.isSupport(new Object[]{dataBytes}, this, changeQuickRedirect, 5115042)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{dataBytes}, this, changeQuickRedirect, 5115042);
        }
        try {
            byte[] resultBytes = GzipUtils.compress(dataBytes);
            // A gzip result of equal or greater length is discarded, so the returned array is
            // never longer than the input.
            return resultBytes.length < dataBytes.length ? resultBytes : dataBytes;
        } catch (Throwable throwable) {
            // Any Throwable, errors included, is reported under pike_err with code -6 and logged,
            // and then the uncompressed input is returned.
            ReportUtil.report("pike_err"
                    , -6
                    , 0, 0, 0, "", PikeLogger.getStackTraceString(throwable), "");
            PikeLogger.e(TAG, "compress failed.", throwable);
        }
        return dataBytes;
    }
}
