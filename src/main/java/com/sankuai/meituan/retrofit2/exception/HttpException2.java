/*
 * Exception for an HTTP response, holding its status code, status message and the response itself.
 */
package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Response;

public final class HttpException2 extends Exception {
  public int statusCode;
  public String statusMessage;

  public HttpException2(Response<?> response) {
    // A response with code 404 and message "Not Found" gives "HTTP 404 Not Found"; a null response
    // gives "HTTP ", status code -1 and a null status message.
    super("HTTP " + (response == null? "" : response.code() + " " + response.message()));
    if (response != null) {
      this.statusCode = response.code();
      this.statusMessage = response.message();
    } else {
      this.statusCode = -1;
    }
    this.response = response;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getStatusMessage() {
    return statusMessage;
  }

  /**
   * Transient, so the response is left out when the exception is serialized.
   */
  public transient Response<?> response;

  public Response<?> getResponse() {
    return response;
  }
}
