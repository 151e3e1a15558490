/*
 * Plain mutable holder of five strings, each with a getter and setter. It has no JSON key names
 * and is not Serializable, unlike its annotated neighbours. Every field is public, so values can
 * change without passing through the setters.
 */
package com.meituan.android.pay.model.CFCAModel;

import com.meituan.robust.ChangeQuickRedirect;

public class CFCAInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String mainText;
    public String minorText;
    /**
     * The hash, signature and URL are stored exactly as given, and nothing here checks that they
     * match one another.
     */
    public String certHash;
    public String certSig;
    public String certUrl;

    public String getMainText() {
        return mainText;
    }

    public String getMinorText() {
        return minorText;
    }

    public String getCertHash() {
        return certHash;
    }

    public String getCertSig() {
        return certSig;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setMinorText(String minorText) {
        this.minorText = minorText;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public void setCertSig(String certSig) {
        this.certSig = certSig;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }
}
