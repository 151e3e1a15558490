package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

/**
 * One entry of the home page's tailored-travel row: its icon and its title, with a shorter title
 * for a row of more than three entries, and the small icon of the address box's entry.
 */
public class TravelTailoredItem {

    public String iconUrl;

    public String title;

    public String shortTitle;

    public String entryIconUrl;

    public static TravelTailoredItem from(NewVersionServiceType serviceType) {
        TravelTailoredItem item = new TravelTailoredItem();
        item.iconUrl = serviceType.icon;
        item.title = serviceType.title;
        item.shortTitle = serviceType.shortTitle;
        item.entryIconUrl = serviceType.miniIcon;
        return item;
    }
}
