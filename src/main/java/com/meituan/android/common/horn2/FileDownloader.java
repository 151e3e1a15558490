/*
 * Downloads an HTTP resource with one shared OkHttp client and writes its body into a given file,
 * replacing any earlier file. Blank URLs, null files, unsuccessful responses and absent bodies
 * give false; errors during the request or copy delete the file and propagate.
 */
package com.meituan.android.common.horn2;

import android.text.TextUtils;

import com.sankuai.common.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public static final OkHttpClient client = new OkHttpClient();

    public static boolean downloadFile(String url, File file) throws Exception{
        if (file == null || TextUtils.isEmpty(url)) return false;
        // at least 100 MB of free storage is required
        if (HornUtils.getAvailableRomSpace() < 104857600L) throw new Exception("Rom space is less than 100M");
        // The old file is removed and recreated empty, so every download starts from an empty
        // file.
        if (file.exists()) file.delete();
        file.createNewFile();
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try{
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            if(!response.isSuccessful()) {
                if (response.body() != null) response.body().close();
                return false;
            }
            byte[] bytes = new byte[4096];
            int len = 0;
            if (response.body()!=null) inputStream = response.body().byteStream();
            if(inputStream == null) return false;
            fos = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(bytes)) > 0) {
                fos.write(bytes, 0, len);
            }
            return true;
        } catch (Exception e) {
            // Removes partial output before rethrowing, so a failed copy leaves no truncated file.
            file.delete();
            throw e;
        } finally{
            // Runs on every return or throw; closing the body stream also releases the response.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fos);
        }
    }
}
