/*
 * Checks how ErrorUtils turns an MssError into a code and message, and how MssEndpoint builds its
 * urls. An MssError carries a transport exception and an optional server ErrorDetail, and the
 * first test pins which of the two decides the result and what is reported when both are absent.
 * The endpoint test switches a static environment, so it restores production in a finally block to
 * keep later tests unaffected.
 */
package com.meituan.android.mss.utils;

import static org.junit.Assert.assertEquals;

import com.meituan.android.mss.net.ServiceType;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorDetail;
import com.meituan.android.mss.net.error.MssError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    @Test
    public void theServersDetailWinsOverTheTransportFailure() {
        ClientException timeout = new ClientException(0, new SocketTimeoutException());
        MssError refused = new MssError(timeout, new ErrorDetail(403, "AccessDenied".getBytes()));
        // With both parts present, the detail's status 403 and its body text are reported, not
        // anything derived from the timeout.
        assertEquals(403, ErrorUtils.getErrorCode(refused));
        assertEquals("AccessDenied", ErrorUtils.getErrorMessage(refused));

        MssError timedOut = new MssError(timeout, null);
        assertEquals(NetErrorCodes.toErrorCode(new SocketTimeoutException()), ErrorUtils.getErrorCode(timedOut));
        // With no detail, the code comes from the timeout and the message is that code rendered as
        // a string.
        assertEquals("" + ErrorUtils.getErrorCode(timedOut), ErrorUtils.getErrorMessage(timedOut));

        MssError empty = new MssError(null, null);
        // When neither part is present, the fixed pair -5012 and "unknown" is expected.
        assertEquals(-5012, ErrorUtils.getErrorCode(empty));
        assertEquals("unknown", ErrorUtils.getErrorMessage(empty));
    }

    @Test
    public void aVenusEndpointGetsASchemeAndItsStoragePathAndAnEmptyOneTheDefault() {
        MssEndpoint venus = new MssEndpoint("upload.host.test", true, ServiceType.Service2.Venus);
        assertEquals("https://upload.host.test/extrastorage/new", venus.getUploadUrl(ServiceType.Service2.Venus));
        assertEquals("https://upload.host.test", venus.getUrl());

        MssEndpoint.setEnvironment(MssEndpoint.ENV_TEST);
        try {
            // An empty host falls back to the default url of the current environment, which is why
            // the test environment is set first.
            assertEquals("http://objstore-corp.example", new MssEndpoint("").getUrl());
        } finally {
            MssEndpoint.setEnvironment(MssEndpoint.ENV_PRODUCTION);
        }
    }
}
