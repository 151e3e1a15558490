package com.meituan.android.qcsc.business.model.securityCenter;

import java.io.Serializable;

/**
 * What the safety popup shares: a title, a text, a link and a picture.
 */
public class SecurityAction implements Serializable {

    public String title;
    public String content;
    public String url;
    public String imageUrl;
}
