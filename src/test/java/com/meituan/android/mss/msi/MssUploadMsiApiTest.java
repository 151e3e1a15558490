package com.meituan.android.mss.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.mss.msi.upload.MssUploadManager;
import com.meituan.android.mss.msi.upload.UploadTask;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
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
    volatile String completion;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        // The object store, on this machine: records each request's head (and the body of a
        // completion) and answers as the store does.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        answer(socket);
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    static String readLine(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    void answer(Socket socket) throws Exception {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String requestLine = readLine(in);
        int length = 0;
        List<String> head = new ArrayList<>();
        head.add(requestLine);
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            head.add(line);
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            read += in.read(body, read, length - read);
        }
        String extra = "";
        String content = "";
        if (requestLine.startsWith("POST") && requestLine.contains("?uploads")) {
            content = "<InitiateMultipartUploadResult><Bucket>bkt</Bucket><UploadId>U1</UploadId></InitiateMultipartUploadResult>";
        } else if (requestLine.contains("partNumber=")) {
            String number = requestLine.replaceAll(".*partNumber=(\\d+).*", "$1");
            extra = "ETag: \"e" + number + "\"\r\n";
        } else if (requestLine.startsWith("POST")) {
            completion = new String(body, "UTF-8");
        }
        synchronized (received) {
            received.addAll(head);
        }
        OutputStream out = socket.getOutputStream();
        byte[] bytes = content.getBytes("UTF-8");
        out.write(("HTTP/1.1 200 OK\r\n" + extra + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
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
    public void aBigFileGoesInPartsThatTheCompletionListsInOrder() throws Exception {
        File file = new File(container.tempDir, "video.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[6 * 1024 * 1024 + 10]);
        }
        JsonObject args = uploadArgs("msifile://tmp/video.mp4");
        args.addProperty("multiUploadThreshold", 5);
        args.addProperty("partSize", 5);
        container.invoke("mss.uploadFileToMss", args);
        JsonObject answer = awaitAnswer();

        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
        JsonObject data = answer.getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("multipart", data.get("uploadType").getAsString());
        assertEquals("http://127.0.0.1:" + server.getLocalPort() + "/bkt/a/photo.jpg", data.get("sThreeUrl").getAsString());
        synchronized (received) {
            assertTrue(received.toString(), received.contains("PUT /bkt/a/photo.jpg?partNumber=1&uploadId=U1 HTTP/1.1"));
            assertTrue(received.toString(), received.contains("PUT /bkt/a/photo.jpg?partNumber=2&uploadId=U1 HTTP/1.1"));
            boolean lastPartIsTheRest = false;
            for (String line : received) {
                lastPartIsTheRest |= line.equalsIgnoreCase("Content-Length: 1048586");
            }
            assertTrue(received.toString(), lastPartIsTheRest);
        }
        assertEquals("<CompleteMultipartUpload><Part><PartNumber>1</PartNumber><ETag>\"e1\"</ETag></Part>"
                + "<Part><PartNumber>2</PartNumber><ETag>\"e2\"</ETag></Part></CompleteMultipartUpload>", completion);
    }

    @Test
    public void anUploadQueuedBehindATaskWithoutAClientIsStillAnswered() throws Exception {
        File file = new File(container.tempDir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        MssUploadManager.getInstance().submitTask(new UploadTask("t0", file, "a/photo.jpg", UploadTask.UploadType.SAMPLE, false), null);
        container.invoke("mss.uploadFileToMss", uploadArgs("msifile://tmp/photo.jpg"));
        JsonObject answer = awaitAnswer();

        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
    }

    @Test
    public void anAbsolutePathIsPutOnlyInsideThePagesFolders() throws Exception {
        File file = new File(container.tempDir, "photo.jpg");
        File prefs = new File(container.activity.getDataDir(), "shared_prefs/app.xml");
        prefs.getParentFile().mkdirs();
        for (File each : new File[]{file, prefs}) {
            try (FileOutputStream out = new FileOutputStream(each)) {
                out.write(new byte[]{1, 2, 3, 4});
            }
        }
        container.invoke("mss.uploadFileToMss", uploadArgs(prefs.getAbsolutePath()));
        JsonObject refused = awaitAnswer();
        assertEquals(refused.toString(), 400, refused.get("statusCode").getAsInt());
        synchronized (received) {
            assertTrue(received.isEmpty());
        }

        container.lastAnswer = null;
        container.invoke("mss.uploadFileToMss", uploadArgs(file.getAbsolutePath()));
        JsonObject answer = awaitAnswer();
        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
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
