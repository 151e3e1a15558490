/*
 * Opens an OkHttp WebSocket and turns its asynchronous open into a blocking yes or no. connect
 * wraps the delegate in a ConnectionAwareListener that is given this connector. It then waits on a
 * one-count latch until markConnected or markFailed releases it, and returns the connected flag.
 */
package com.gartadex.sharksocket;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class IpWebSocketConnector {
  public final OkHttpClient client;
  public final Request request;
  public final WebSocketListener delegateListener;
  public WebSocket webSocket;
  public ConnectionAwareListener listener;
  /**
   * The latch is created once per instance and never reset, so after the first release, later
   * connect calls do not wait.
   */
  public CountDownLatch connectLatch = new CountDownLatch(1);
  public volatile boolean connected;

  public IpWebSocketConnector(OkHttpClient client, Request request, WebSocketListener delegateListener) {
    this.client = client;
    this.request = request;
    this.delegateListener = delegateListener;
  }

  // Blocks until the listener reports either a successful open or a failure
  public boolean connect() {
    listener = new ConnectionAwareListener(this, delegateListener);
    webSocket = client.newWebSocket(request, listener);
    try {
      awaitConnection();
    }
    catch (InterruptedException e) {
      // When interrupted, the connection counts as failed, the socket is cancelled and the
      // thread's interrupt flag is restored.
      connected = false;
      webSocket.cancel();
      e.getMessage();
      Thread.currentThread().interrupt();
    }
    return connected;
  }

  public void markFailed() {
    // The flag is written before countDown, so the thread woken in connect reads the final value.
    connected = false;
    connectLatch.countDown();
  }

  public void markConnected() {
    connected = true;
    connectLatch.countDown();
  }

  public final void awaitConnection() throws InterruptedException {
    this.connectLatch.await();
  }

  public WebSocket getWebSocket() {
    return webSocket;
  }
}
