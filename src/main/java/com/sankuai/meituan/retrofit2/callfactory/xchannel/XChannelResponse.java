/*
 * Adapts an xchannel reply message to Retrofit's RawResponse. The constructor copies the reply's
 * headers once into a Header list. The status code, reason and body are read from the reply
 * message each time they are asked for. url() returns the request's destination, which
 * XChannelCall sets to the path plus query rather than a full URL.
 */
package com.sankuai.meituan.retrofit2.callfactory.xchannel;

import com.meituan.qcs.xchannel.codec.Headers2;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XChannelResponse implements RawResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only so that url() can report the destination this reply answers.
     */
    public RequestMessage request;
    public ResponseMessage response;
    public List<Header> headerList;

    public XChannelResponse(ResponseMessage response, RequestMessage request) {
        Object[] objArr = new Object[]{response, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 650837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 650837);
            return;
        }
        this.request = request;
        this.response = response;
        // Headers are copied once here; when the reply has none, headerList stays null and
        // headers() returns null rather than an empty list.
        Headers2 headers2 = response.getHeaders();
        if (headers2 != null && headers2.size() > 0) {
            this.headerList = new ArrayList(headers2.size());
            for (Map.Entry next : headers2) {
                this.headerList.add(new Header((String) next.getKey(), (String) next.getValue()));
            }
        }
    }

    public ResponseBody body() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each call returns a new body view over the same byte array, so the bytes can be read
        // more than once.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12121253) ? (ResponseBody) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12121253) : new ResponseBody() {
            public long contentLength() {
                byte[] body = XChannelResponse.this.response.getBody();
                if (body == null) {
                    return 0;
                }
                return (long) body.length;
            }

            public String contentType() {
                Headers2 headers2 = XChannelResponse.this.response.getHeaders();
                if (headers2 == null) {
                    // The octet-stream fallback applies only when the reply has no headers at all;
                    // when headers exist but lack Content-Type, whatever get returns for the
                    // missing key is passed through.
                    return "application/octet-stream";
                }
                return headers2.get("Content-Type");
            }

            public InputStream source() {
                byte[] body = XChannelResponse.this.response.getBody();
                // A missing body reads as an empty stream, which matches contentLength() returning
                // 0.
                return body == null ? new ByteArrayInputStream(new byte[0]) : new ByteArrayInputStream(body);
            }
        };
    }

    public int code() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1776426) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1776426)).intValue() : this.response.getStatusCode();
    }

    public List<Header> headers() {
        return this.headerList;
    }

    public String reason() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5184326) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5184326) : this.response.getStatusMessage();
    }

    /**
     * Static accessor for the wrapped reply message, for reading fields that RawResponse does not
     * expose.
     */
    public static ResponseMessage getResponse(XChannelResponse xChannelResponse) {
        return xChannelResponse.response;
    }

    public String url() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5767401) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5767401) : this.request.getDestination();
    }
}
