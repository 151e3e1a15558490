/*
 * Supplies sockets that record the remote host's resolved address in the shared HostCache when
 * connect is called on them. Every SocketFactory overload builds a CachedSocket with matching
 * arguments, and the inner socket class overrides both connect methods to call
 * HostCache.cacheAddress before delegating to java.net.Socket. Each method first asks PatchProxy
 * whether a patch replaces it, and if so runs that instead of its own body. The no-argument path
 * yields an unconnected socket, so for it caching waits until the caller connects.
 */
package com.sankuai.meituan.common.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class CachedSocketFactory extends SocketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.net.SocketFactory
    public Socket createSocket() throws IOException {
        Object[] emptyArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(emptyArr, this, changeQuickRedirect2, 11388802)) {
            return (Socket) PatchProxy.accessDispatch(emptyArr, this, changeQuickRedirect2, 11388802);
        }
        // The socket is unconnected, so its host is recorded only once the caller invokes one of
        // the connect overrides below.
        return new CachedSocket();
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        // The port is boxed because the patch hook takes all arguments as one Object array.
        Object[] objArr = {host, new Integer(port)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8079590)) {
            return (Socket) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8079590);
        }
        // Unlike the no-argument path, this socket is created and connected inside the
        // java.net.Socket constructor.
        return new CachedSocket(host, port);
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Object[] objArr = {host, new Integer(port), localHost, new Integer(localPort)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8527697)) {
            return (Socket) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8527697);
        }
        return new CachedSocket(host, port, localHost, localPort);
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Object[] objArr = {host, new Integer(port)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1884536)) {
            return (Socket) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1884536);
        }
        return new CachedSocket(host, port);
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Object[] objArr = {address, new Integer(port), localAddress, new Integer(localPort)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13290209)) {
            return (Socket) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13290209);
        }
        return new CachedSocket(address, port, localAddress, localPort);
    }

    /**
     * CachedSocket is a non-static inner class, so each instance holds its factory, and each
     * constructor below passes CachedSocketFactory.this as the first patch argument.
     */
    public class CachedSocket extends Socket {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CachedSocket() {
        }

        public CachedSocket(String host, int port) throws IOException {
            super(host, port);
            // This patch check runs only after super has returned, by which point java.net.Socket
            // has already connected. Nothing follows it, so a patch here can only add work and
            // cannot skip the connection.
            Object[] objArr = {CachedSocketFactory.this, host, new Integer(port)};
            ChangeQuickRedirect changeQuickRedirect = CachedSocket.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4768391)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4768391);
            }
        }

        public CachedSocket(InetAddress host, int port) throws IOException {
            super(host, port);
            Object[] objArr = {CachedSocketFactory.this, host, new Integer(port)};
            ChangeQuickRedirect changeQuickRedirect = CachedSocket.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6302419)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6302419);
            }
        }

        public CachedSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            super(host, port, localHost, localPort);
            Object[] objArr = {CachedSocketFactory.this, host, new Integer(port), localHost, new Integer(localPort)};
            ChangeQuickRedirect changeQuickRedirect = CachedSocket.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 443244)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 443244);
            }
        }

        public CachedSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            super(address, port, localAddress, localPort);
            Object[] objArr = {CachedSocketFactory.this, address, new Integer(port), localAddress, new Integer(localPort)};
            ChangeQuickRedirect changeQuickRedirect = CachedSocket.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5591562)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5591562);
            }
        }

        @Override // java.net.Socket
        public void connect(SocketAddress remoteAddr) throws IOException {
            Object[] objArr = {remoteAddr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9640435)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9640435);
                return;
            }
            // Recording before super.connect means the host is cached even if the connection
            // attempt then fails. Only an InetSocketAddress with a resolved address is kept, as
            // HostCache.cacheAddress checks.
            HostCache.getInstance().cacheAddress(remoteAddr);
            super.connect(remoteAddr);
        }

        @Override // java.net.Socket
        public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
            Object[] objArr = {remoteAddr, new Integer(timeout)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15983301)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15983301);
                return;
            }
            // This is the same caching step as the one-argument connect. The timeout goes
            // unchanged to java.net.Socket, where zero means wait without limit.
            HostCache.getInstance().cacheAddress(remoteAddr);
            super.connect(remoteAddr, timeout);
        }
    }
}
