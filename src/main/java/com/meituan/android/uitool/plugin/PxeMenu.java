package com.meituan.android.uitool.plugin;

/**
 * The tool's menu on the mark screen: its items (1 fetch a design, 2 show or hide the design,
 * 3 mark mode on or off, 4 close the screen, 5 stop marking, 6 close the tool, 7 submit the marks,
 * 15 hotspots), the design's alpha seek bar (0 to 100), the mark button and the mark counts.
 */
public class PxeMenu {

    public interface OnItemClickListener {
        /**
         * True when the screen handled the item itself.
         */
        boolean onItemClick(int type);

        void onAlphaChanged(int newAlpha);
    }

    private OnItemClickListener listener;
    private boolean visible = true;
    private int currentType;
    private int markButtonState;
    private int markViewStatus = 1;
    private int connectUIViewStatus;
    private int seekBarProgress = 50;
    private int markCount;
    private int canUploadMarkCount;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An item is pressed: it becomes the current one and the screen handles it.
     */
    public boolean performItemClick(int type) {
        currentType = type;
        return listener != null && listener.onItemClick(type);
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The seek bar moved to a new value: the design takes it as its alpha.
     */
    public void setSeekBarProgress(int progress) {
        seekBarProgress = progress;
        if (listener != null) {
            listener.onAlphaChanged(progress);
        }
    }

    /**
     * 1 marking may start, 2 the design is hidden and marking is left as it is, 3 the button ends
     * marking.
     */
    public void setMarkButtonState(int state) {
        markButtonState = state;
    }

    /**
     * 1 marking is off, 2 it is on.
     */
    public void setMarkViewStatus(int status) {
        markViewStatus = status;
    }

    public int getMarkViewStatus() {
        return markViewStatus;
    }

    /**
     * 2 a design is shown over the page.
     */
    public void setConnectUIViewStatus(int status) {
        connectUIViewStatus = status;
    }

    public void updateMarkCount(int count, int canUploadCount) {
        markCount = count;
        canUploadMarkCount = canUploadCount;
    }


    /**
     * Leaves the hotspot item: no item is current any more.
     */
    public void closeHotspot() {
        if (currentType == 15) {
            currentType = 0;
        }
    }
}
