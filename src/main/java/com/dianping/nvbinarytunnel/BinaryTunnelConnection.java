/*
 * A TLS connection that also holds the BinaryTunnel handling its binary frames. The handler field
 * is volatile, so a handler installed with setFrameHandler on one thread is seen by other threads
 * reading the connection afterwards.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.BundleTable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;

public class BinaryTunnelConnection extends TlsConnection {
  public static ChangeQuickRedirect changeQuickRedirect;

  public volatile BinaryTunnel frameHandler;

  public BinaryTunnelConnection(ConnectionConfig config, SocketAddress address,
                                BundleTable table) {
    super(config, address, table);
    if (PatchProxy.isSupport(new Object[] { config, address, table }, this, changeQuickRedirect, 7294423)) {
      PatchProxy.accessDispatch(new Object[] { config, address, table }, this, changeQuickRedirect, 7294423);
    }
  }

  public void setFrameHandler(BinaryTunnel frameHandler) {
    this.frameHandler = frameHandler;
  }
}
