/*
 * Holds one review mark, with its position, text, direction, image URLs and marked Rect. It also
 * carries flags for offset, confirmed and AI-produced marks, and the AI check result. Most
 * accessors are plain, but getX and getY shift marks not produced by AI by 9 dp. equals and
 * hashCode look only at index.
 */
package com.meituan.android.uitool.biz.mark;

import android.graphics.Rect;
import android.support.annotation.Keep;

import com.meituan.android.uitool.model.AiCheckResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MarkItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * x and y are the stored coordinates; getX and getY add an offset to them for marks not
     * produced by AI.
     */
    public float x;
    public float y;
    public String desc;
    public MarkDirection direction;
    /**
     * index alone identifies a mark: two marks with the same index are equal whatever their
     * position, text or flags.
     */
    public int index;
    public String activityImgUrl;
    public String designImgUrl;
    public Rect rect;
    public boolean isOffsetMark;
    public boolean isConfirm;
    public boolean isAi;
    public String tempDesc;
    public AiCheckResult aiCheckResult;

    public MarkItemModel() {
    }

    public boolean getOffsetMark() {
        return isOffsetMark;
    }

    public void setOffsetMark(boolean offsetMark) {
        isOffsetMark = offsetMark;
    }

    public MarkDirection getDirection() {
        return direction;
    }

    public void setDirection(MarkDirection direction) {
        this.direction = direction;
    }

    public String getTempDesc() {
        return tempDesc;
    }

    public void setTempDesc(String tempDesc) {
        this.tempDesc = tempDesc;
    }

    public AiCheckResult getAiCheckResult() {
        return aiCheckResult;
    }

    public void setAiCheckResult(AiCheckResult aiCheckResult) {
        this.aiCheckResult = aiCheckResult;
    }

    public boolean isAi() {
        return isAi;
    }

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getDesignImgUrl() {
        return designImgUrl;
    }

    public void setDesignImgUrl(String designImgUrl) {
        this.designImgUrl = designImgUrl;
    }

    public float getX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39d23bd8e36434257bfeff076c263f3b", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39d23bd8e36434257bfeff076c263f3b");
        }
        // Marks not produced by AI are reported further right than stored, by the pixel value
        // DisplayUtils.dp2px returns for 9 dp; AI marks return x unchanged.
        if (!isAi) {
            return x + com.meituan.android.uitool.utils.DisplayUtils.dp2px(9.0F);
        }
        return x;
    }

    public float getY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "daa775c95b85431512c4e347f782b35a", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "daa775c95b85431512c4e347f782b35a");
        }
        // Same rule on the vertical axis: the 9 dp shift applies only when isAi is false.
        if (!isAi) {
            return y + com.meituan.android.uitool.utils.DisplayUtils.dp2px(9.0F);
        }
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because getClass is compared, an instance of a subclass never equals a plain
        // MarkItemModel.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MarkItemModel that = (MarkItemModel) o;

        return index == that.index;
    }

    @Override
    public int hashCode() {
        // Returning index keeps hashing consistent with equals, so marks with equal indexes share
        // a hash bucket.
        return index;
    }
}
