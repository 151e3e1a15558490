package com.sankuai.xm.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * The clip download of {@link VideoLoader}: a server that streams the clip without a length
 * (chunked) still gives the saved file and a success.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aClipSentWithoutLengthIsSavedAndReportedAsDone() throws Exception {
        final byte[] clip = new byte[3000];
        clip[2999] = 7;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(clip);
            out.close();
        });
        server.start();
        final String[] result = new String[1];
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onSuccess(int code, String path) {
                result[0] = "ok " + path;
            }

            @Override
            public void onFailure(int code, String message) {
                result[0] = "failed " + message;
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        String dir = folder.getRoot().getPath();
        boolean done = new VideoLoader().new DownloadTask(callback)
                .doInBackground("http://127.0.0.1:" + server.getAddress().getPort() + "/v1", dir);
        assertEquals("ok " + dir + "/v1.mp4", result[0]);
        assertTrue(done);
        assertArrayEquals(clip, Files.readAllBytes(new File(dir, "v1.mp4").toPath()));
    }
}
