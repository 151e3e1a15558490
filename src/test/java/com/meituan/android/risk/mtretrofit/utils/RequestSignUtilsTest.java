package com.meituan.android.risk.mtretrofit.utils;

import static org.junit.Assert.assertArrayEquals;

import com.dianping.nvnetwork.Request;

import org.junit.Test;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The body of an nv request is read for its signature and stays in the stream to be sent.
 */
public class RequestSignUtilsTest {

    @Test
    public void bufferedBodyLongerThanItsBufferIsReadAndKept() throws Exception {
        byte[] body = new byte[10000];
        Arrays.fill(body, (byte) 'a');
        InputStream input = new BufferedInputStream(new ByteArrayInputStream(body));

        assertArrayEquals(body, RequestSignUtils.readStream(input, new Request.Builder()));

        byte[] sent = new byte[body.length];
        new DataInputStream(input).readFully(sent);
        assertArrayEquals(body, sent);
    }
}
