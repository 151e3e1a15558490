package com.meituan.android.paybase.fingerprint.bean;

import java.io.Serializable;

/**
 * What the offline fingerprint page is opened with: the pay scene and process it reports under,
 * and the texts it shows (an empty one keeps the layout's).
 */
public class VerifyFingerprintParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String scene;
    private int process;
    private String title;
    private String subTip;
    private String tip;

    public String getScene() {
        return scene;
    }

    public int getProcess() {
        return process;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTip() {
        return subTip;
    }

    public String getTip() {
        return tip;
    }
}
