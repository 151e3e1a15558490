package com.dianping.dataservice.mapi.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.sankuai.network.MapiServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapiDataServiceTest {

    @Test
    public void serverStatusOtherThan2xxOr4xxFailsWithTheRawBody() throws Exception {
        MapiResponse response = answerOf("HTTP/1.1 502 Bad Gateway", "down".getBytes("UTF-8"));
        assertEquals(502, response.statusCode());
        assertSame(MApiErrors.HTTP_STATUS_ERROR, response.error());
        assertArrayEquals("down".getBytes("UTF-8"), ((MApiErrors) response).rawData);
    }

    @Test
    public void unreadableOkBodyFailsAsAParseError() throws Exception {
        MapiResponse response = answerOf("HTTP/1.1 200 OK", new byte[]{1, 2, 3});
        assertEquals(MapiDataService.ERROR_PARSE_FAILED_200_CACHED, response.statusCode());
        assertSame(MApiErrors.PARSE_ERROR, response.error());
    }

    @Test
    public void cachedRequestGoesToTheServerOnACacheMissAndAnUnreadableAnswerIsNotCached() throws Exception {
        ServerSocket server = new ServerSocket(0);
        MapiResponse response = answerOf(server, "HTTP/1.1 200 OK", new byte[]{1, 2, 3}, CachePolicy.NORMAL);
        assertEquals(MapiDataService.ERROR_PARSE_FAILED_200_CACHED, response.statusCode());

        final HttpResponse[] cached = new HttpResponse[1];
        MapiDataService service = (MapiDataService) MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).getMapiService();
        service.getCacheService().exec(new BasicMapiRequest<Object>("http://localhost:" + server.getLocalPort() + "/poi.bin", "GET", null, CachePolicy.NORMAL, false, null, 5000),
                new RequestCallback<HttpRequest2, HttpResponse>() {
                    @Override
                    public void onSuccess(HttpRequest2 request, HttpResponse answer) {
                        cached[0] = answer;
                    }

                    @Override
                    public void onFailure(HttpRequest2 request, HttpResponse answer) {
                        cached[0] = answer;
                    }
                });
        assertNull(cached[0].result());
    }

    @Test
    public void criticalRequestThatFailedWithNoCachedCopyCanBeSentAgain() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        MapiRequest request = new BasicMapiRequest<Object>("http://localhost:" + closed.getLocalPort() + "/critical.bin", "GET", null, CachePolicy.CRITICAL, false, null, 5000);
        assertNotNull(answerTo(request));
        assertNotNull(answerTo(request));
    }

    private static MapiResponse answerOf(String statusLine, byte[] body) throws Exception {
        return answerOf(new ServerSocket(0), statusLine, body, CachePolicy.DISABLED);
    }

    /** One request through the registered service to a local server that answers once. */
    private static MapiResponse answerOf(final ServerSocket server, final String statusLine, final byte[] body, CachePolicy policy) throws Exception {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = server.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                        // request head
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write((statusLine + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    out.write(body);
                    out.flush();
                    socket.close();
                    server.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        MapiResponse response = answerTo(new BasicMapiRequest<Object>("http://localhost:" + server.getLocalPort() + "/poi.bin", "GET", null, policy, false, null, 5000));
        thread.join(1000);
        return response;
    }

    /** The answer of the registered service to one run of the request; null after 10 s. */
    private static MapiResponse answerTo(MapiRequest request) throws Exception {
        final BlockingQueue<MapiResponse> answers = new ArrayBlockingQueue<MapiResponse>(1);
        MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).getMapiService().exec(request,
                new RequestCallback<MapiRequest, MapiResponse>() {
                    @Override
                    public void onSuccess(MapiRequest request, MapiResponse response) {
                        answers.offer(response);
                    }

                    @Override
                    public void onFailure(MapiRequest request, MapiResponse response) {
                        answers.offer(response);
                    }
                });
        return answers.poll(10, TimeUnit.SECONDS);
    }
}
