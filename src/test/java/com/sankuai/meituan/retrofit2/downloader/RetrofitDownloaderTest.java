package com.sankuai.meituan.retrofit2.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RetrofitDownloaderTest {

    @Test
    public void downloadWithNoServerEndsInOnErrorAndLeavesNoFile() throws Exception {
        if (RetrofitDownloader.isUninitialized()) {
            RetrofitDownloader.init(new DownloaderConfig.ConfigBuilder(RuntimeEnvironment.getApplication()).build());
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.bin");
        DownloadRequest request = new DownloadRequest("http://127.0.0.1:" + port + "/file.bin", file);
        final List<String> calls = new ArrayList<>();
        final List<DownloadInfo2> errors = new ArrayList<>();

        // onFinish runs the download on the calling thread until it ends.
        RetrofitDownloader.get().onFinish(request, new EmptyDownloadListener() {
            @Override
            public void onStart(@NonNull DownloadInfo2 info) {
                calls.add("start");
            }

            @Override
            public void onError(@NonNull DownloadInfo2 info) {
                calls.add("error");
                errors.add(info);
            }

            @Override
            public void onComplete(@NonNull DownloadInfo2 info) {
                calls.add("complete");
            }
        });

        assertEquals(java.util.Arrays.asList("start", "error"), calls);
        DownloadInfo2 info = errors.get(0);
        assertEquals(5, info.status);
        assertTrue(info.error instanceof DownloadException2);
        assertEquals(DownloadException2.ERR_CODE_109, ((DownloadException2) info.error).getErrCode());
        assertFalse(file.exists() && file.length() > 0);
        // The finished task no longer holds its slot, so it can't be cancelled.
        assertFalse(RetrofitDownloader.get().isAllowed(request.getId()));
    }

    @Test
    public void aResumedDownloadAnsweredWithTheWholeFileKeepsOnlyThatFile() throws Exception {
        if (RetrofitDownloader.isUninitialized()) {
            RetrofitDownloader.init(new DownloaderConfig.ConfigBuilder(RuntimeEnvironment.getApplication()).build());
        }
        final ServerSocket server = new ServerSocket(0);
        // The server ignores the Range header and sends the whole file with 200.
        Thread serving = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null && !line.isEmpty()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\nhello".getBytes("UTF-8"));
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        });
        serving.start();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/whole.bin");
        file.delete();
        DownloadRequest request = new DownloadRequest("http://127.0.0.1:" + server.getLocalPort() + "/whole.bin", file, true);
        // Bytes kept from an earlier, broken-off run.
        File temp = ((DownloaderImpl) RetrofitDownloader.get()).cacheManager.getTempFile(file.getName());
        FileOutputStream kept = new FileOutputStream(temp);
        kept.write("hel".getBytes("UTF-8"));
        kept.close();

        RetrofitDownloader.get().onFinish(request, new EmptyDownloadListener());
        serving.join(10000);
        server.close();

        FileInputStream in = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        in.read(bytes);
        in.close();
        assertEquals("hello", new String(bytes, "UTF-8"));
    }
}
