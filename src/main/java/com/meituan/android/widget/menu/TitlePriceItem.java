/*
 * Holds a title and a price for one menu row. MenuView draws the price on the right and wraps the
 * title in the width left beside it.
 */
package com.meituan.android.widget.menu;

import com.meituan.robust.ChangeQuickRedirect;

public class TitlePriceItem implements MenuItem2{

    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
