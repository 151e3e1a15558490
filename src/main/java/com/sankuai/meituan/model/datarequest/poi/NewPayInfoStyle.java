/*
 * Serializable block carried by PayStyle.payInfo, holding a list of NewPayData entries, a
 * Poi.RedPaper value and display text fields. Unless PatchProxy takes the constructor call, iUrl,
 * title, buttontext and iconUrl start empty and validity starts at 0. data and redPaper get no
 * default and stay null until assigned.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;
import com.sankuai.meituan.model.dao.Poi;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class NewPayInfoStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer validity;
    public String title;
    public String buttontext;
    public List<NewPayData> data;
    public String iUrl;
    public Poi.RedPaper redPaper;
    public String iconUrl;

    public NewPayInfoStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7368dfa29e087e54ed7d0f4bb534add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7368dfa29e087e54ed7d0f4bb534add");
            return;
        }
        this.iUrl = "";
        this.validity = 0;
        this.title = "";
        this.buttontext = "";
        this.iconUrl = "";
    }
}
