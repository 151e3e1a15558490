/*
 * Computes the byte size of a Message2 from its fields, without building any bytes. messageSize
 * adds a 12-byte fixed header to a per-type body whose parts come from the type-specific helpers;
 * those build on stringSize, encodedBytesSize and headersSize, and every variable length is
 * prefixed by a varint whose width varintSize computes via MessageCodec.encodeZigZag. Null
 * strings, arrays and headers each count as a zero length prefix, the same as empty values. Every
 * method first defers to a PatchProxy replacement if one is registered.
 */
package com.meituan.qcs.xchannel.codec;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SizeCalculator {
  public static ChangeQuickRedirect changeQuickRedirect;

  public SizeCalculator() {}

  public static int encodedBytesSize(byte[] input) {
    Object[] futureChainProxyArgs = new Object[] {input};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 1438984)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 1438984);
    } else if (input == null) {
      return varintSize(0);
    } else {
      int bytesLen = input.length;
      int lenSize = varintSize(bytesLen);
      return lenSize + bytesLen;
    }
  }

  public static int messageSize(Message2 message) {
    Object[] futureChainProxyArgs = new Object[] {message};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 9988120)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 9988120);
    } else if (message == null) {
      return 0;
    } else {
      // fixed header: 8-byte id plus 4 bytes
      int bodySize = 8 + Integer.SIZE / 8;
      // bodyLen stays 0 for Ping and Pong, which carry only an empty length prefix.
      int bodyLen = 0;
      long start = SystemClock.elapsedRealtime();
      // Switching on a null type throws NullPointerException; a type with no case adds nothing
      // beyond the 12 fixed bytes.
      switch (message.getType()) {
        case Ping:
        case Pong:
          bodySize += varintSize(0);
          break;
        case Request:
          bodyLen = requestMessageSize((RequestMessage) message);
          // The body is framed by its own length: for example a 50-byte request body gives 12 +
          // varintSize(50) + 50.
          bodySize = bodySize + varintSize(bodyLen) + bodyLen;
          break;
        case OneWay:
          bodyLen = oneWayMessageSize((OneWayMessage) message);
          bodySize = bodySize + varintSize(bodyLen) + bodyLen;
          break;
        case Response:
          bodyLen = responseMessageSize((ResponseMessage) message);
          bodySize = bodySize + varintSize(bodyLen) + bodyLen;
      }

      // The start time is taken on every call but only reported when debug logging is on.
      if (LogUtils.isDebugEnabled()) {
        LogUtils.logTrace(
            "calc message bytes consume time="
                + (SystemClock.elapsedRealtime() - start)
                + " msgid="
                + message.getId());
      }

      return bodySize;
    }
  }

  public static int headersSize(Headers2 headers) {
    Object[] futureChainProxyArgs = new Object[] {headers};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 15065465)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 15065465);
    } else {
      int headersLen = 0;
      // The entry count comes first, and null headers count as zero entries. Example: one entry
      // "k" to "vv" gives varintSize(1) + (varintSize(1) + 1) + (varintSize(2) + 2).
      int len = headers != null ? headers.size() : 0;
      headersLen += varintSize(len);
      if (headers != null) {
        for (Map.Entry<String, String> entry : headers) {
          String key = (String) entry.getKey();
          int kSize = stringSize(key);
          String value = (String) entry.getValue();
          int vSize = stringSize(value);
          headersLen = headersLen + kSize + vSize;
        }
      }

      return headersLen;
    }
  }

  // Number of 7-bit groups needed to encode the zigzag-encoded value.
  public static int varintSize(int len) {
    Object[] futureChainProxyArgs = new Object[] {Integer.valueOf(len)};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 3553686)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 3553686);
    } else {
      len = MessageCodec.encodeZigZag(len);
      int size = 0;

      // The do-while runs at least once, so an encoded 0 still takes one byte; an encoded 200
      // takes two steps (200 to 1 to 0) and yields 2.
      do {
        ++size;
        len /= 128;
      } while (len > 0);

      return size;
    }
  }

  public static int oneWayMessageSize(@NonNull OneWayMessage message) {
    Object[] futureChainProxyArgs = new Object[] {message};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 8861146)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 8861146);
    } else {
      // Destination, then headers, then body, the same formula as requestMessageSize.
      int dstLen = stringSize(message.getDestination());
      return dstLen + headersSize(message.getHeaders()) + encodedBytesSize(message.getBody());
    }
  }

  public static int requestMessageSize(@NonNull RequestMessage message) {
    Object[] futureChainProxyArgs = new Object[] {message};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 2912572)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 2912572);
    } else {
      int dstLen = stringSize(message.getDestination());
      return dstLen + headersSize(message.getHeaders()) + encodedBytesSize(message.getBody());
    }
  }

  public static int responseMessageSize(@NonNull ResponseMessage message) {
    Object[] futureChainProxyArgs = new Object[] {message};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 15981799)) {
      return (Integer)
          PatchProxy.accessDispatch(
              futureChainProxyArgs, (Object) null, changeQuickRedirect, 15981799);
    } else {
      int msgLen = stringSize(message.getStatusMessage());
      // The status code goes through varintSize like a length prefix, so its cost depends on its
      // magnitude.
      return varintSize(message.getStatusCode())
          + msgLen
          + headersSize(message.getHeaders())
          + encodedBytesSize(message.getBody());
    }
  }

  public static int stringSize(String input) {
    Object[] futureChainProxyArgs = new Object[] {input};
    ChangeQuickRedirect changeQuickRedirect = SizeCalculator.changeQuickRedirect;
    if (PatchProxy.isSupport(futureChainProxyArgs, (Object) null, changeQuickRedirect, 13919813)) {
      return (Integer)
          PatchProxy.accessDispatch(futureChainProxyArgs, (Object) null, changeQuickRedirect, 13919813);
    } else if (TextUtils.isEmpty(input)) {
      return varintSize(0);
    } else {
      // Counts encoded bytes in MessageCodec.CHARSET, not chars, so a character needing several
      // bytes adds several to the total.
      byte[] bytes = input.getBytes(MessageCodec.CHARSET);
      return varintSize(bytes.length) + bytes.length;
    }
  }
}
