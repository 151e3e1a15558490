package com.meituan.android.mss.converterxml;

import android.util.Xml;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Converts the object store's XML: the list of parts sent to complete a multipart upload, and the
 * answer to starting one.
 */
public class XmlConverter extends Converter.Factory {

    public static XmlConverter create() {
        return new XmlConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                               Retrofit retrofit) {
        if (type != CompleteMultipartUpload.class) {
            return null;
        }
        return new Converter<CompleteMultipartUpload, RequestBody>() {
            @Override
            public RequestBody convert(CompleteMultipartUpload upload) {
                return RequestBodyBuilder.build(toXml(upload), "application/xml");
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != InitiateMultipartUploadResult.class) {
            return null;
        }
        return new Converter<ResponseBody, InitiateMultipartUploadResult>() {
            @Override
            public InitiateMultipartUploadResult convert(ResponseBody body) throws IOException {
                try {
                    return parseInitiateResult(body);
                } finally {
                    body.close();
                }
            }
        };
    }

    /**
     * The parts in ascending order of their numbers, as the store requires.
     */
    public static String toXml(CompleteMultipartUpload upload) {
        List<Part> parts = new ArrayList<>(upload.parts);
        Collections.sort(parts, new Comparator<Part>() {
            @Override
            public int compare(Part a, Part b) {
                return a.partNumber - b.partNumber;
            }
        });
        StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
        for (Part part : parts) {
            xml.append("<Part><PartNumber>").append(part.partNumber).append("</PartNumber><ETag>")
                    .append(part.eTag).append("</ETag></Part>");
        }
        return xml.append("</CompleteMultipartUpload>").toString();
    }

    public static InitiateMultipartUploadResult parseInitiateResult(ResponseBody body) throws IOException {
        InitiateMultipartUploadResult result = new InitiateMultipartUploadResult();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(body.byteStream(), "UTF-8");
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("UploadId".equals(tag)) {
                        result.uploadId = parser.getText();
                    } else if ("Bucket".equals(tag)) {
                        result.bucket = parser.getText();
                    }
                }
            }
        } catch (Exception e) {
            throw new IOException("bad InitiateMultipartUploadResult", e);
        }
        return result;
    }
}
