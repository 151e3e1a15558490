/*
 * Wraps a caller's WebSocketListener so that a connector learns whether the handshake succeeded.
 * Before the socket opens, a failure only signals the connector, and message or close events are
 * dropped. After open, every callback passes through to the delegate.
 */
package com.gartadex.sharksocket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

// this class's only responsibility is delegating, besides calling IpWebSocketConnector
public class ConnectionAwareListener extends WebSocketListener {
  public IpWebSocketConnector connector;
  public WebSocketListener delegate;
  public boolean opened = false;

  public ConnectionAwareListener(IpWebSocketConnector connector,
      WebSocketListener delegate) {
    this.connector = connector;
    this.delegate = delegate;
  }

  @Override
  public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
    // A failure before open is not passed on, so the delegate never hears about the attempt that
    // connect() then falls back from.
    if (opened) {
      delegate.onFailure(webSocket, throwable, response);
    }
    else {
      /* Notify connector if connection failure happens at connection phase, note that this
       * listener will be used afterwards */
      connector.markFailed();
    }
  }

  @Override
  public void onOpen(WebSocket webSocket, Response response) {
    // The flag is set before the connector's latch is released, so callbacks arriving once
    // connect() returns already reach the delegate.
    opened = true;
    connector.markConnected();
    delegate.onOpen(webSocket, response);
  }

  @Override
  public void onMessage(WebSocket webSocket, String text) {
    if(opened) {
      delegate.onMessage(webSocket, text);
    }
  }

  @Override
  public void onMessage(WebSocket webSocket, ByteString bytes) {
    if(opened) {
      delegate.onMessage(webSocket, bytes);
    }
  }


  @Override
  public void onClosing(WebSocket webSocket, int code, String reason) {
    if(opened) {
      delegate.onClosing(webSocket, code, reason);
    }
  }

  @Override
  public void onClosed(WebSocket webSocket, int code, String reason) {
    if(opened) {
      delegate.onClosed(webSocket, code, reason);
    }
  }
}
