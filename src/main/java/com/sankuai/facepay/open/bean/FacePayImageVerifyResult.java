package com.sankuai.facepay.open.bean;

import java.io.Serializable;

/**
 * The server's check of a face photo: result type 0 is a usable photo, with the face's rectangle
 * (left, top, right, bottom) in the photo as sent; otherwise the message tells why not (field
 * names guessed from the getters).
 */
public class FacePayImageVerifyResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resultType;
    private String positionJsonStr;
    private String returnMsg;

    public int getResultType() {
        return resultType;
    }

    public String getPositionJsonStr() {
        return positionJsonStr;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
