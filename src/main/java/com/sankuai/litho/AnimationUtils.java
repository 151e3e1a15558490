/*
 * Builds Android view animations that slide and fade views in or out. inAnimation and outAnimation
 * turn a direction string and a fade flag into an AnimationSet that pairs one of the single-axis
 * TranslateAnimation builders with an optional AlphaAnimation, all using the caller's duration.
 * When neither part applies, they return the constant-alpha defaultNoAnimation instead. Every
 * method first asks PatchProxy whether the static changeQuickRedirect should handle the call; if
 * so, it returns the dispatched result and skips the local body, which otherwise builds new
 * Animation objects on each call.
 */
package com.sankuai.litho;

import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnimationUtils {
    /**
     * Static hook checked at the top of every method; when PatchProxy.isSupport accepts it, the
     * result comes from PatchProxy.accessDispatch instead of the code below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These strings are the ones inAnimation and outAnimation match with equals; any other
     * non-empty string falls back to horizontal left-right motion.
     */
    public static final String DIRECTION_TOP_BOTTOM = "top-bottom";
    public static final String DIRECTION_BOTTOM_TOP = "bottom-top";
    public static final String DIRECTION_LEFT_RIGHT = "left-right";
    public static final String DIRECTION_RIGHT_LEFT = "right-left";

    /**
     * The direction picks the edge the view enters from, and needFade adds a 0-to-1 alpha ramp
     * that runs alongside the slide. A null direction gives no slide, while "" gives the entry
     * from the left, so null with needFade false returns defaultNoAnimation.
     */
    public static Animation inAnimation(String direction, boolean needFade, long duration) {
        Object[] args = {direction, new Byte(needFade ? (byte) 1 : (byte) 0), new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "eb6d9284018733e854bc7be7b65774db", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "eb6d9284018733e854bc7be7b65774db");
        }
        // Passing false means the set does not share one interpolator, so each child keeps its own
        // AccelerateDecelerateInterpolator.
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = null;
        Animation fadeInAnimation = needFade ? fadeInAnimation(duration) : null;
        if (!TextUtils.isEmpty(direction)) {
            // 65535 is the largest char value and matches no case, so a string that passes none of
            // the checks below reaches the default branch.
            char directionIndex = 65535;
            // The hash comparison narrows the candidates and equals confirms the match, so a
            // different string that happens to share a hash keeps the default index.
            int hashCode = direction.hashCode();
            if (hashCode != -1683701069) {
                if (hashCode != -1434062568) {
                    if (hashCode != 1028134102) {
                        if (hashCode == 1736247715 && direction.equals("top-bottom")) {
                            directionIndex = 1;
                        }
                    } else if (direction.equals("left-right")) {
                        directionIndex = 3;
                    }
                } else if (direction.equals("right-left")) {
                    directionIndex = 0;
                }
            } else if (direction.equals("bottom-top")) {
                directionIndex = 2;
            }
            // "right-left" enters from the right edge, "top-bottom" from above and "bottom-top"
            // from below. "left-right" and every unmatched string enter from the left: for example
            // "diagonal" keeps 65535 and gets inFromLeftAnimation.
            switch (directionIndex) {
                case 0:
                    animation = inFromRightAnimation(duration);
                    break;
                case 1:
                    animation = inFromTopAnimation(duration);
                    break;
                case 2:
                    animation = inFromBottomAnimation(duration);
                    break;
                case 3:
                default:
                    animation = inFromLeftAnimation(duration);
                    break;
            }
        } else if (direction != null && direction.equals("")) {
            animation = inFromLeftAnimation(duration);
        }
        // With no fade and no slide the set would be empty, so the caller gets a constant-alpha
        // animation and still receives a non-null Animation.
        if (fadeInAnimation == null && animation == null) {
            return defaultNoAnimation();
        }
        // The fade is added before the slide. Neither child has a start offset, so both start
        // together and run for the same duration.
        if (fadeInAnimation != null) {
            animationSet.addAnimation(fadeInAnimation);
        }
        if (animation != null) {
            animationSet.addAnimation(animation);
        }
        return animationSet;
    }

    /**
     * Exit counterpart of inAnimation. The direction parsing is identical, but each index maps to
     * an exit that continues the same direction of travel, and needFade adds a 1-to-0 alpha ramp.
     */
    public static Animation outAnimation(String direction, boolean needFade, long duration) {
        Object[] args = {direction, new Byte(needFade ? (byte) 1 : (byte) 0), new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c2f28d6e01545afb0351e564aa879c85", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "c2f28d6e01545afb0351e564aa879c85");
        }
        AnimationSet animationSet = new AnimationSet(false);
        Animation animation = null;
        Animation fadeOutAnimation = needFade ? fadeOutAnimation(duration) : null;
        if (!TextUtils.isEmpty(direction)) {
            char directionIndex = 65535;
            int hashCode = direction.hashCode();
            if (hashCode != -1683701069) {
                if (hashCode != -1434062568) {
                    if (hashCode != 1028134102) {
                        if (hashCode == 1736247715 && direction.equals("top-bottom")) {
                            directionIndex = 1;
                        }
                    } else if (direction.equals("left-right")) {
                        directionIndex = 3;
                    }
                } else if (direction.equals("right-left")) {
                    directionIndex = 0;
                }
            } else if (direction.equals("bottom-top")) {
                directionIndex = 2;
            }
            // "right-left" leaves to the left, "top-bottom" downward and "bottom-top" upward.
            // "left-right" and unmatched strings leave to the right. Calling both methods with
            // "right-left" brings one view in from the right while the other leaves on the left.
            switch (directionIndex) {
                case 0:
                    animation = outToLeftAnimation(duration);
                    break;
                case 1:
                    animation = outToBottomAnimation(duration);
                    break;
                case 2:
                    animation = outToTopAnimation(duration);
                    break;
                case 3:
                default:
                    animation = outToRightAnimation(duration);
                    break;
            }
        } else if (direction != null && direction.equals("")) {
            animation = outToRightAnimation(duration);
        }
        if (fadeOutAnimation == null && animation == null) {
            return defaultNoAnimation();
        }
        if (fadeOutAnimation != null) {
            animationSet.addAnimation(fadeOutAnimation);
        }
        if (animation != null) {
            animationSet.addAnimation(animation);
        }
        return animationSet;
    }

    /**
     * Type 2 is Animation.RELATIVE_TO_PARENT, so each value is a fraction of the parent's size. X
     * moves from 1.0 to 0: in a 1080 px wide parent the view starts 1080 px to the right and ends
     * at its laid-out position. Y stays at 0.
     */
    public static Animation inFromRightAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4e549104fc17457e609184f41ef4abd9", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "4e549104fc17457e609184f41ef4abd9");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 1.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
        translateAnimation.setDuration(duration);
        // AccelerateDecelerateInterpolator eases both ends of the motion; every slide and both
        // plain fades use it.
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * X goes from 0 to -1.0 parent width, ending fully past the left edge.
     */
    public static Animation outToLeftAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "32461f2f0b6c94d2e35e336b2ede64de", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "32461f2f0b6c94d2e35e336b2ede64de");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, -1.0f, 2, 0.0f, 2, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * X starts one parent width to the left (-1.0) and ends at 0.
     */
    public static Animation inFromLeftAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1e6b0c7653f774271672ab1caaf5ac1b", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "1e6b0c7653f774271672ab1caaf5ac1b");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, -1.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * X goes from 0 to +1.0 parent width, ending past the right edge.
     */
    public static Animation outToRightAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "45b88da13dc8da4fbea4e60a2baa441a", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "45b88da13dc8da4fbea4e60a2baa441a");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 1.0f, 2, 0.0f, 2, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Y starts one parent height below (+1.0) and rises to 0.
     */
    public static Animation inFromBottomAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8817f201d7769fe06c30e05652539acb", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "8817f201d7769fe06c30e05652539acb");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Y goes from 0 to -1.0 parent height, ending above the top edge.
     */
    public static Animation outToTopAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7af0e5022d74912045402194aa40fcc4", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "7af0e5022d74912045402194aa40fcc4");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, -1.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Y starts one parent height above (-1.0) and drops to 0.
     */
    public static Animation inFromTopAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "86f3837578030b9c0f4c232cca1e4a71", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "86f3837578030b9c0f4c232cca1e4a71");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, -1.0f, 2, 0.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Y goes from 0 to +1.0 parent height, ending below the bottom edge.
     */
    public static Animation outToBottomAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c8f9b109169c38f887138970f5868fa0", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "c8f9b109169c38f887138970f5868fa0");
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Alpha goes from 0 (transparent) to 1 (opaque); with this easing it is exactly 0.5 at the
     * halfway point.
     */
    public static Animation fadeInAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "95182e19ace1bc296dc3e6888431bc75", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "95182e19ace1bc296dc3e6888431bc75");
        }
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    public static Animation fadeOutAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "33d1479fea4ad69ac95ecb7767ecbfd0", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "33d1479fea4ad69ac95ecb7767ecbfd0");
        }
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * Start and end alpha are both 1.0, so the view stays fully opaque; no duration is set here.
     */
    public static Animation defaultNoAnimation() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "9b834634b27f1a8928d41770a557cf13", 4611686018427387904L) ? (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "9b834634b27f1a8928d41770a557cf13") : new AlphaAnimation(1.0f, 1.0f);
    }

    /**
     * Same 1-to-0 fade as fadeOutAnimation, but AccelerateInterpolator starts slowly and speeds
     * up. At the halfway point the eased progress is 0.25, so alpha is still 0.75.
     */
    public static Animation fadeOutAccelerateAnimation(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "fa233cde5f59bcaf8785e6d069e594e6", 4611686018427387904L)) {
            return (Animation) PatchProxy.accessDispatch(args, null, redirect, true, "fa233cde5f59bcaf8785e6d069e594e6");
        }
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }
}
