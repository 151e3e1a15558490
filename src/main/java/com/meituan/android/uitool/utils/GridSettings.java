/*
 * Holds the grid overlay's settings in one shared instance that every caller reads and changes
 * through getInstance. The setters take any value, so a zero or negative cell height or margin is
 * kept as given.
 */
package com.meituan.android.uitool.utils;

/**
 * The settings of the grid overlay: on or off, the cell height and the border margin, in dp.
 */
public class GridSettings {

    public static final int DEFAULT_CELL_HEIGHT = 8;
    public static final int DEFAULT_BORD_MARGIN = 16;

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final GridSettings INSTANCE = new GridSettings();

    private boolean enabled;
    private boolean settingsOpened;
    private int cellHeight = DEFAULT_CELL_HEIGHT;
    private int bordMargin = DEFAULT_BORD_MARGIN;

    public static GridSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reads the same flag as isEnabled, so the two always agree.
     */
    public boolean isGridEnabled() {
        return enabled;
    }

    public boolean isSettingsOpened() {
        return settingsOpened;
    }

    public void setSettingsOpened(boolean settingsOpened) {
        this.settingsOpened = settingsOpened;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public int getBordMargin() {
        return bordMargin;
    }

    public void setBordMargin(int bordMargin) {
        this.bordMargin = bordMargin;
    }
}
