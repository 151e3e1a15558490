package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pay host's bar-code page as the bind-card guide shows it: the two guide lines, the guide
 * image, the bottom logo and title, the button's text and the help link. As the bar-code screen
 * shows it: the title, the pay types (tabs) and the chosen one, the types still to open with their
 * guide line, the order query token and how often the order is asked for and the code renewed
 * (ms), the menu, the bind-card link and the user's class.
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
    private String title;
    private String selectPayType;
    private ArrayList<PayInfo> payInfos;
    private ArrayList<OpenInfo> openInfo;
    private String guide;
    private String queryToken;
    private int queryInterval;
    private int refreshInterval;
    private ArrayList<Menu> menu;
    private String bindcardUrl;
    private String userClass;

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

    public String getTitle() {
        return title;
    }

    public String getSelectPayType() {
        return selectPayType;
    }

    public ArrayList<PayInfo> getPayInfos() {
        return payInfos;
    }

    public ArrayList<OpenInfo> getOpenInfo() {
        return openInfo;
    }

    public String getGuide() {
        return guide;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public int getQueryInterval() {
        return queryInterval;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public ArrayList<Menu> getMenu() {
        return menu;
    }

    public String getBindcardUrl() {
        return bindcardUrl;
    }

    public String getUserClass() {
        return userClass;
    }
}
