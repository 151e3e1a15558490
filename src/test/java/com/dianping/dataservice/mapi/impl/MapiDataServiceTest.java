package com.dianping.dataservice.mapi.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dianping.dataservice.RequestCallback;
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

    /** One request through the registered service to a local server that answers once. */
    private static MapiResponse answerOf(final String statusLine, final byte[] body) throws Exception {
        final ServerSocket server = new ServerSocket(0);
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
        final BlockingQueue<MapiResponse> answers = new ArrayBlockingQueue<MapiResponse>(1);
        MapiServiceManager.getInstance(RuntimeEnvironment.getApplication()).getMapiService().exec(
                new BasicMapiRequest<Object>("http://localhost:" + server.getLocalPort() + "/poi.bin", "GET", null, CachePolicy.DISABLED, false, null, 5000),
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
        MapiResponse response = answers.poll(10, TimeUnit.SECONDS);
        thread.join(1000);
        return response;
    }
}
