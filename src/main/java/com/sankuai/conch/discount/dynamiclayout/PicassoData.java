package com.sankuai.conch.discount.dynamiclayout;

/**
 * A header drawn by the dynamic layout script: the script's name and the data it draws.
 */
public class PicassoData {
    public String jsName;
    public String jsonData;
}
