package com.sankuai.waimai.monitor.utils;

import static org.junit.Assert.assertEquals;

import com.sankuai.waimai.monitor.model.ErrorCode;

import org.json.JSONException;
import org.junit.Test;

import java.net.ConnectException;

/**
 * Failures become report codes: connect failures are network ("N") errors, parse failures HTTP
 * ("H") errors, anything else the unknown business ("B") code.
 */
public class ErrorConverterTest {

    @Test
    public void failuresMapToTypedReportCodes() {
        ErrorCode connect = ErrorConverter.toErrorCode(new ConnectException());
        assertEquals("N", connect.type);
        assertEquals("10000", connect.code);

        ErrorCode parse = ErrorConverter.toErrorCode(new JSONException("bad"));
        assertEquals("H", parse.type);
        assertEquals("1001", parse.code);

        ErrorCode other = ErrorConverter.toErrorCode(new IllegalStateException());
        assertEquals("B", other.type);
        assertEquals("-1", other.code);
    }
}
