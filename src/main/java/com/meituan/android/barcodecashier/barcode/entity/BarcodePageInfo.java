package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The pay host's bar-code page as the bind-card guide shows it: the two guide lines, the guide
 * image, the bottom logo and title, the button's text and the help link.
 */
@JsonBean
public class BarcodePageInfo implements Serializable {
    private static final long serialVersionUID = 3561092684437581013L;
    private String guideFirstText;
    private String guideSecondText;
    private String guideImage;
    private String guideBottomLogo;
    private String bottomTitle;
    private String buttonText;
    private String helpUrl;

    public String getGuideFirstText() {
        return guideFirstText;
    }

    public String getGuideSecondText() {
        return guideSecondText;
    }

    public String getGuideImage() {
        return guideImage;
    }

    public String getGuideBottomLogo() {
        return guideBottomLogo;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
