/*
 * Holds one deal record as public boxed fields, with nested lists for menu rows, terms, attribute
 * entries and integer poiids. Unless PatchProxy takes the constructor call, every scalar field
 * except campaigns is filled with 0, 0.0, false or an empty string. campaigns and the four lists
 * menu, terms, attrJson and poiids get no default and start null, so readers must check them
 * before use.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class NewDealDataStyle implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer dt;
    public String cate;
    public String range;
    public Integer id;
    public Boolean isSupportAppointment;
    public String title;
    public Integer festcanuse;
    public Integer value;
    public Integer rateCount;
    public String campaigns;
    public String imgurl;
    public String brandname;
    public String smstitle;
    /**
     * Two levels deep: an outer list whose entries are themselves lists of NewDealDataMenuStyle
     * rows.
     */
    public List<List<NewDealDataMenuStyle>> menu;
    public Boolean isHourRoom;
    public String did;
    public Integer ctype;
    public String subcate;
    public List<NewDealDataTermsStyle> terms;
    public Integer price;
    public String digestion;
    public List<AttrJson> attrJson;
    public String imaitonUrl;
    public String slug;
    public Double rating;
    public String channel;
    public Integer nobooking;
    public String squareimgurl;
    public List<Integer> poiids;
    public String showtype;
    public Double deposit;
    public Long solds;

    public NewDealDataStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2d02a8f53b975036cbb6f9618d8ffcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2d02a8f53b975036cbb6f9618d8ffcd");
            return;
        }
        this.dt = 0;
        this.cate = "";
        this.range = "";
        this.id = 0;
        this.isSupportAppointment = false;
        this.title = "";
        this.festcanuse = 0;
        this.value = 0;
        this.rateCount = 0;
        this.imgurl = "";
        this.brandname = "";
        this.smstitle = "";
        this.isHourRoom = false;
        this.did = "";
        this.ctype = 0;
        this.subcate = "";
        this.price = 0;
        this.digestion = "";
        this.imaitonUrl = "";
        this.slug = "";
        // rating and deposit are boxed Doubles, so their defaults are written as 0.0 values and
        // not as int literals.
        this.rating = Double.valueOf(0.0);
        this.channel = "";
        this.nobooking = 0;
        this.squareimgurl = "";
        this.showtype = "";
        this.deposit = Double.valueOf(0.0);
        // solds is a Long, so the default needs the L suffix; a plain 0 would box to Integer and
        // not compile.
        this.solds = 0L;
    }
}
