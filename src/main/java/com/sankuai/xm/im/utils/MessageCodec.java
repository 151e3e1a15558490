/*
 * Converts IM messages to and from a single-line Base64 string that holds a marshalled protocol
 * packet. decodeMessage peeks at the packet header to pick which of four packet classes to
 * unmarshal, then hands the result to MessageUtils.protoToIMMessage. encodeMessage goes the other
 * way through MessageUtils.imMessageToSendProto. Both log and swallow failures, returning null or
 * an empty string instead of throwing.
 */
package com.sankuai.xm.im.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.send.BaseSendMessage;
import com.sankuai.xm.base.proto.send.TraceAnalyzer;
import com.sankuai.xm.base.proto.send.PrefetchTracker;
import com.sankuai.xm.base.proto.send.FirstFrameFilter;
import com.sankuai.xm.base.proto.send.EventBus;
import com.sankuai.xm.im.message.bean.Message2;

import java.nio.ByteBuffer;

public class MessageCodec {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Message2 decodeMessage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6042664)) {
            return (Message2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6042664);
        }
        try {
            // Null or empty input returns null without logging anything.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            // Flag 2 is Base64.NO_WRAP, the same form encodeMessage writes; malformed input throws
            // and lands in the catch below.
            byte[] decode = Base64.decode(str, 2);
            if (decode == null || decode.length <= 0) {
                IMLog.error("decodeStringToIMMessage decode fail");
                return null;
            }
            // header: int, uri, short
            ByteBuffer wrap = ByteBuffer.wrap(decode);
            // The first int and the trailing short are read only to step past them; the full
            // array, header included, is what gets unmarshalled below.
            wrap.getInt();
            // Input shorter than 10 bytes throws BufferUnderflowException here and returns null
            // through the catch.
            int i2 = wrap.getInt();
            wrap.getShort();
            if (i2 == 26869761) {
                FirstFrameFilter firstFrameFilter = new FirstFrameFilter();
                firstFrameFilter.unmarshal(decode);
                return MessageUtils.protoToIMMessage(firstFrameFilter);
            } else if (i2 == 26279937) {
                TraceAnalyzer traceAnalyzer = new TraceAnalyzer();
                traceAnalyzer.unmarshal(decode);
                return MessageUtils.protoToIMMessage(traceAnalyzer);
            } else if (i2 == 26279939) {
                EventBus eventBus = new EventBus();
                eventBus.unmarshal(decode);
                return MessageUtils.protoToIMMessage(eventBus);
            } else if (i2 == 26869777) {
                PrefetchTracker prefetchTracker = new PrefetchTracker();
                prefetchTracker.unmarshal(decode);
                return MessageUtils.protoToIMMessage(prefetchTracker);
            } else {
                // An unknown uri is logged with its value and gives null rather than an exception.
                Object[] objArr2 = new Object[1];
                objArr2[0] = Integer.valueOf(i2);
                IMLog.error("decodeStringToIMMessage not support uri:%d", objArr2);
                return null;
            }
        } catch (Exception e) {
            // Any failure in Base64 decoding, header reading, unmarshalling or conversion ends
            // here with null.
            IMLog.logException(e);
            return null;
        }
    }

    public static String encodeMessage(Message2 message2) {
        Object[] objArr = {message2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11244668)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11244668);
        } else if (message2 == null) {
            return "";
        } else {
            try {
                BaseSendMessage imMessageToSendProto = MessageUtils.imMessageToSendProto(message2);
                boolean z = false;
                // A missing packet or one with no payload gives an empty string, the same value
                // returned for null input and for exceptions, so callers cannot tell these cases
                // apart.
                if (imMessageToSendProto != null && imMessageToSendProto.getPayload() != null) {
                    z = true;
                }
                if (!z) {
                    return "";
                }
                imMessageToSendProto.setReadTime(message2.getMsgId());
                // NO_WRAP keeps the result on one line, the form decodeMessage reads back.
                return Base64.encodeToString(imMessageToSendProto.marshal(), 2);
            } catch (Exception e) {
                IMLog.logException(e);
                return "";
            }
        }
    }
}
