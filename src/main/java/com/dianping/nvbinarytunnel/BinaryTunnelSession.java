/*
 * Binds the binary tunnel's codecs to a connection through CodecHandler: outgoing BinaryPacket
 * objects become TlsRequest objects, and incoming TlsFrame objects become TimedBuffer objects.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsFrame;
import com.dianping.nvtlstunnel.TlsRequest;
import com.dianping.nvtunnelkit.codec.Decoder;
import com.dianping.nvtunnelkit.codec.Encoder;
import com.dianping.nvtunnelkit.kit.CodecHandler;
import com.dianping.nvtunnelkit.kit.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class BinaryTunnelSession<C extends BinaryTunnelConnection> extends CodecHandler<C, BinaryPacket, TimedBuffer, TlsRequest, TlsFrame> {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(1);

  public BinaryTunnelSession(IoUtils<C, TlsRequest, TlsFrame> codecUtils,
                             Encoder.Delegate<C, BinaryPacket, TlsRequest> encoder,
                             Decoder.Delegate<C, TlsFrame, TimedBuffer> decoder) {
    // super must run before the patch guard, so CodecHandler receives the codec utilities and both
    // delegates even when a patch takes over.
    super(codecUtils, encoder, decoder);
    if (PatchProxy.isSupport(new Object[] { codecUtils, encoder, decoder }, this, changeQuickRedirect, 10771127)) {
      PatchProxy.accessDispatch(new Object[] { codecUtils, encoder, decoder }, this, changeQuickRedirect, 10771127);
      return;
    }
  }

  @Override
  public TlsRequest createRequest(BinaryPacket packet) {
    if (PatchProxy.isSupport(new Object[] { packet }, this, changeQuickRedirect, 8772905)) return (TlsRequest)PatchProxy.accessDispatch(new Object[] { packet }, this, changeQuickRedirect, 8772905);
    // The packet's contents play no part here: each request this method makes wraps the same
    // shared one-byte buffer.
    return TlsRequest.create(EMPTY_BUFFER);
  }
}
