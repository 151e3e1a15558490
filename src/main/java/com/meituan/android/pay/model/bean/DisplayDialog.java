/*
 * Plain holder filled from JSON or by its setters. Each setter replaces its field outright, and
 * each getter returns the stored reference, lists included, so edits to a returned list change the
 * dialog's data.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * A dialog the server asks to show: title, tip, real-name entries and buttons.
 */
@JsonBean
public class DisplayDialog implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String tip;
    private List<RealNameInfo> realNameInfo;
    /**
     * Each entry is an ActionButton: the text it shows and the action string it stands for.
     */
    private List<ActionButton> buttons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<RealNameInfo> getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(List<RealNameInfo> realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public List<ActionButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<ActionButton> buttons) {
        this.buttons = buttons;
    }
}
