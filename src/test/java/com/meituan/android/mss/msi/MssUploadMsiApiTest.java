package com.meituan.android.mss.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MssUploadMsiApiTest {
    MsiTestPortal container;
    ServerSocket server;
    final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        // The object store, on this machine: records the request's head and answers 200.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    int length = 0;
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        synchronized (received) {
                            received.add(line);
                        }
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        in.read();
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    JsonObject uploadArgs(String filePath) {
        JsonObject sts = new JsonObject();
        sts.addProperty("ak", "AK");
        sts.addProperty("sk", "SK");
        sts.addProperty("token", "TOKEN");
        JsonObject args = new JsonObject();
        args.addProperty("filePath", filePath);
        args.addProperty("bucket", "bkt");
        args.addProperty("name", "a/photo.jpg");
        args.addProperty("taskId", "t1");
        args.addProperty("customHost", "http://127.0.0.1:" + server.getLocalPort());
        args.add("stsAuthData", sts);
        return args;
    }

    JsonObject awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && container.lastAnswer == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(container.lastAnswer);
        return new JsonParser().parse(container.lastAnswer).getAsJsonObject();
    }

    @Test
    public void aSmallFileIsPutWithTheStsSignatureAndItsAddressAnswered() throws Exception {
        File file = new File(container.tempDir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        container.invoke("mss.uploadFileToMss", uploadArgs("msifile://tmp/photo.jpg"));
        JsonObject answer = awaitAnswer();

        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
        JsonObject data = answer.getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("http://127.0.0.1:" + server.getLocalPort() + "/bkt/a/photo.jpg", data.get("sThreeUrl").getAsString());
        assertEquals("sample", data.get("uploadType").getAsString());
        synchronized (received) {
            assertEquals("PUT /bkt/a/photo.jpg HTTP/1.1", received.get(0));
            assertTrue(received.toString(), received.contains("x-amz-security-token: TOKEN"));
            boolean signed = false;
            for (String line : received) {
                signed |= line.startsWith("Authorization: AWS AK:");
            }
            assertTrue(received.toString(), signed);
        }
    }

    @Test
    public void aCallWithoutAuthOrFileIsRefusedBeforeUploading() throws Exception {
        JsonObject noAuth = uploadArgs("msifile://tmp/none.jpg");
        noAuth.remove("stsAuthData");
        JsonObject refused = container.invoke("mss.uploadFileToMss", noAuth);
        assertEquals(1407, refused.get("statusCode").getAsInt());

        container.lastAnswer = null;
        JsonObject missing = container.invoke("mss.uploadFileToMss", uploadArgs("msifile://tmp/none.jpg"));
        assertEquals(400, missing.get("statusCode").getAsInt());
        synchronized (received) {
            assertTrue(received.isEmpty());
        }
    }
}
