package com.meituan.android.cashier.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One entry of the "cashier_router" Horn config: a cashier type that opens as a half page, the
 * page's URL and how it loads (timeout, background colour, prefetch URL).
 */
@JsonBean
public class CashierRouterPreGuideHornConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("cashier_type")
    private String cashierType;
    private String url;
    @SerializedName("loading_timeout")
    private int loadingTimeOut;
    private String backgroundColor;
    private boolean nsf;
    @SerializedName("nsf_url")
    private String nsfUrl;
    @SerializedName("render_error_action")
    private String renderErrorAction;
    @SerializedName("render_error_toast")
    private String renderErrorToast;

    public String getCashierType() {
        return cashierType;
    }

    public String getUrl() {
        return url;
    }

    public int getLoadingTimeOut() {
        return loadingTimeOut;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isNsf() {
        return nsf;
    }

    public String getNsfUrl() {
        return nsfUrl;
    }

    public String getRenderErrorAction() {
        return renderErrorAction;
    }

    public String getRenderErrorToast() {
        return renderErrorToast;
    }
}
