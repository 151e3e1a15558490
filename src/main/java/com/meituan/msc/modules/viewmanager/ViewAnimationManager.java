/*
 * Plays and stops keyframe animations on views found by tag, with all view work posted to the UI
 * queue thread. A create builds one ObjectAnimator for each resolved view from holders, which
 * turns the JSON keyframes into per-property keyframe lists through valueOf, and plays them
 * together in one AnimatorSet. running maps each tag to its current animator, so a new animation
 * or a clear on that tag cancels the old one first.
 */
package com.meituan.msc.modules.viewmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.manager.CompletionCallback;
import com.meituan.msc.uimanager.PixelUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's keyframe animations of its views: each keyframe's offset (0 to 1) with the opacity,
 * rotation (degrees), scale (x, y) and translation (x, y in DIP) it sets is played on the views of
 * the tags over the duration; a clear stops them and puts back the parts it names. The callback is
 * told once, when all views are done. A keyframe's ease and width are not played.
 */
public class ViewAnimationManager {

    public final ReactContext reactContext;
    /**
     * Changed by the create runnable and by stop. An entry stays after its animation ends until
     * its tag is stopped or animated again.
     */
    public final SparseArray<Animator> running = new SparseArray<>();

    public ViewAnimationManager(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void createKeyframesAnimation(final JSONArray tags, final JSONArray keyframes, final int duration,
                                         @Nullable final CompletionCallback callback) {
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                List<Animator> animators = new ArrayList<>();
                for (int i = 0; i < tags.length(); i++) {
                    int tag = tags.optInt(i);
                    // Tags whose view does not resolve are skipped and get no animator or running
                    // entry.
                    View view = reactContext.getUIImplementation().resolveView(tag);
                    if (view == null) {
                        continue;
                    }
                    // Cancels an earlier animation on the same view so two animators do not set
                    // the same properties at once.
                    stop(tag);
                    // Holders are built again for each view because keyframes without a value take
                    // the target view's own value when the animator starts.
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holders(keyframes));
                    running.put(tag, animator);
                    animators.add(animator);
                }
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.setDuration(Math.max(duration, 0));
                // The callback hears once, with a null result, when the whole set ends, not once
                // per view.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                });
                set.start();
            }
        });
    }

    public void clearKeyframesAnimation(final JSONArray tags, @Nullable final JSONObject options,
                                        @Nullable final CompletionCallback callback) {
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tags.length(); i++) {
                    int tag = tags.optInt(i);
                    // Stopped even when the view no longer resolves, so its running entry is
                    // removed; cancel leaves the view at the values it had reached.
                    stop(tag);
                    View view = reactContext.getUIImplementation().resolveView(tag);
                    // With no options, the animations only stop. Each part set to true is put back
                    // to its rest value: opacity 1, scale 1, translation 0, rotation 0.
                    if (view == null || options == null) {
                        continue;
                    }
                    if (options.optBoolean("opacity")) {
                        view.setAlpha(1f);
                    }
                    if (options.optBoolean("scale")) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                    if (options.optBoolean("translate")) {
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                    }
                    if (options.optBoolean("rotate")) {
                        view.setRotation(0f);
                    }
                }
                if (callback != null) {
                    callback.onComplete(null);
                }
            }
        });
    }

    public void stop(int tag) {
        Animator animator = running.get(tag);
        running.remove(tag);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * One holder per property some keyframe sets; where no keyframe stands at 0 or 1 the view's
     * own value is used there.
     */
    public static PropertyValuesHolder[] holders(JSONArray keyframes) {
        // The order must match valueOf's case numbers: 0 opacity, 1 rotate, 2 and 3 scale x and y,
        // 4 and 5 translate x and y.
        String[] properties = {"alpha", "rotation", "scaleX", "scaleY", "translationX", "translationY"};
        List<PropertyValuesHolder> holders = new ArrayList<>();
        for (int p = 0; p < properties.length; p++) {
            List<Keyframe> frames = new ArrayList<>();
            for (int i = 0; i < keyframes.length(); i++) {
                JSONObject keyframe = keyframes.optJSONObject(i);
                Float value = keyframe == null ? null : valueOf(keyframe, p);
                if (value != null) {
                    // A keyframe without an offset counts as 0. Frames keep the array's order and
                    // are not sorted by offset.
                    frames.add(Keyframe.ofFloat((float) keyframe.optDouble("offset", 0), value));
                }
            }
            // A property that no keyframe sets gets no holder, so the animation leaves it as it
            // is.
            if (frames.isEmpty()) {
                continue;
            }
            // Example: opacity set only at offset 0.5 to 0 gives frames (0, view's opacity), (0.5,
            // 0), (1, view's opacity), a fade out and back.
            if (frames.get(0).getFraction() > 0f) {
                frames.add(0, Keyframe.ofFloat(0f));
            }
            if (frames.get(frames.size() - 1).getFraction() < 1f) {
                frames.add(Keyframe.ofFloat(1f));
            }
            holders.add(PropertyValuesHolder.ofKeyframe(properties[p], frames.toArray(new Keyframe[0])));
        }
        return holders.toArray(new PropertyValuesHolder[0]);
    }

    /**
     * The keyframe's value of the property (in the order of holders' properties), or null when it
     * sets none; a scale or translation of one number is used for both axes.
     */
    @Nullable
    public static Float valueOf(JSONObject keyframe, int property) {
        switch (property) {
            case 0:
                return keyframe.has("opacity") ? (float) keyframe.optDouble("opacity") : null;
            case 1:
                return keyframe.has("rotate") ? (float) keyframe.optDouble("rotate") : null;
            case 2:
            case 3: {
                // Example: scale [2] gives 2 for both x and y, and [2, 3] gives x 2 and y 3, since
                // the index is capped at the array's last element.
                JSONArray scale = keyframe.optJSONArray("scale");
                return scale == null || scale.length() == 0 ? null
                        : (float) scale.optDouble(Math.min(property - 2, scale.length() - 1));
            }
            default: {
                // Translation values are in DIP and are turned into pixels, e.g. [10] moves both
                // axes by 10 DIP.
                JSONArray translate = keyframe.optJSONArray("translate");
                return translate == null || translate.length() == 0 ? null
                        : PixelUtil.toPixelFromDIP(translate.optDouble(Math.min(property - 4, translate.length() - 1)));
            }
        }
    }
}
