package com.sankuai.conch.discount.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the discount list: whether the city has discounts (0 when not), the page title, the
 * shops, the category labels, the paging offset and whether more follow (1 when so), and the
 * filter flags.
 */
public class PoiListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int hasDiscountForCity;
    private String titleName;
    private String offset;
    private int hasMore;
    private boolean shouldHideFilterBtn;
    private boolean firstSetupBanklist;
    private List<String> labelList;
    private List<Poi> poiInfos;

    public int getHasDiscountForCity() {
        return hasDiscountForCity;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getOffset() {
        return offset;
    }

    public int getHasMore() {
        return hasMore;
    }

    public boolean isShouldHideFilterBtn() {
        return shouldHideFilterBtn;
    }

    public boolean isFirstSetupBanklist() {
        return firstSetupBanklist;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public List<Poi> getPoiInfos() {
        return poiInfos;
    }
}
