package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of the home page's tailored-travel row: its icon and its title, with a shorter title
 * for a row of more than three entries, and the small icon of the address box's entry.
 */
public class TravelTailoredItem {

    public String iconUrl;

    public String title;

    public String shortTitle;

    public String entryIconUrl;

    /**
     * The service type of the entry (the config's service type id).
     */
    public int type;

    public static TravelTailoredItem from(NewVersionServiceType serviceType) {
        TravelTailoredItem item = new TravelTailoredItem();
        item.iconUrl = serviceType.icon;
        item.title = serviceType.title;
        item.shortTitle = serviceType.shortTitle;
        item.entryIconUrl = serviceType.miniIcon;
        item.type = serviceType.serviceTypeId;
        return item;
    }

    public TravelTailoredItem copy() {
        TravelTailoredItem item = new TravelTailoredItem();
        item.iconUrl = iconUrl;
        item.title = title;
        item.shortTitle = shortTitle;
        item.entryIconUrl = entryIconUrl;
        item.type = type;
        return item;
    }

    /**
     * The entry as the script page's card: its type, title and icon (the keys are a guess).
     */
    public static Map<String, Object> toCardInfo(TravelTailoredItem item) {
        Map<String, Object> cardInfo = new HashMap<>();
        cardInfo.put("type", item.type);
        cardInfo.put("title", item.title);
        cardInfo.put("icon", item.iconUrl);
        return cardInfo;
    }
}
