/*
 * Builds the ImageVerifyRequest sent by the verify client. The image bytes are Base64 encoded
 * without line breaks into an ImageBody with an empty url. Channel, project and group ids are set
 * on the request, and the trace id is the current time in milliseconds. The extra field is a JSON
 * string with businessID, plus the configured target and the scan box when present.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageBody;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.meituan.android.edfu.cardscanner.netservice.entity.MetaData;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequestFactory {

    public static ImageVerifyRequest buildRequest(String projectId,String groupId, byte[] imageByteArray, int channel, String
            businessID, Rect scanBox) {
        ImageBody image = new ImageBody();
        // If encoding throws, the exception is only printed, content stays unset and the request
        // is still returned.
        try {
            String imageContent = Base64.encodeToString(imageByteArray, Base64.NO_WRAP);
            image.setContent(imageContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 不需要设置url
        image.setUrl("");

        ImageVerifyRequest request = new ImageVerifyRequest();
        request.setChannel(String.valueOf(channel));
        request.setProjectId(projectId);
        request.setGroupId(groupId);
        // Millisecond timestamp, so two requests built in the same millisecond share a trace id.
        String traceId = String.valueOf(System.currentTimeMillis());

        MetaData metaData = new MetaData();
        metaData.setBusinessID(businessID);

        JSONObject metaDataJson = new JSONObject();
        try {
            metaDataJson.put("businessID", businessID);
            // Read from the global CardScanner config on every call; the key is omitted when the
            // value is null or empty.
            String target = CardScanner.getInstance().getConfig().getTarget();
            if (!TextUtils.isEmpty(target)) {
                metaDataJson.put("target", target);
            }
            if (scanBox != null ) {
                metaDataJson.put("scanBox", formatScanBox(scanBox));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setTraceId(traceId);
        request.setImage(image);
        request.setExtra(metaDataJson.toString());
        return request;
    }

    /**
     * Lists the four corners clockwise from the top left, e.g. Rect(10,20,110,220) gives
     * "10,20,110,20,110,220,10,220".
     */
    public static String formatScanBox(Rect scanBox) {

        //bbox格式是
        //1、左上 X
        //2、左上 Y
        //3、右上 X
        //4、右上 Y
        //5、右下 X
        //6、右下 Y
        //7、左下 X
        //8、左下 Y

        return String.format("%d,%d,%d,%d,%d,%d,%d,%d", scanBox.left, scanBox.top,
                scanBox.right, scanBox.top,
                scanBox.right, scanBox.bottom,
                scanBox.left, scanBox.bottom);
    }
}
