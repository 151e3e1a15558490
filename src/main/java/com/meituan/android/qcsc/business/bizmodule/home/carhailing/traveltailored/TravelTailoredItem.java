package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

/**
 * One entry of the home page's tailored-travel row: its icon and its title, with a shorter title
 * for a row of more than three entries.
 */
public class TravelTailoredItem {

    public String iconUrl;

    public String title;

    public String shortTitle;
}
