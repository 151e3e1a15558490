/*
 * Helps animate a view by mapping CSS-style transform and timing strings onto Android animator
 * property names, float values and interpolators, and by placing the view's pivot from a two-part
 * transform origin. parseAnimatedValues turns a transform value, either a string of functions or a
 * list of single-entry maps, into property-to-value pairs through toAnimatorProperties and
 * CssValueParser. The view and the origin live in public fields, so setView and transformOrigin
 * must be set before applyPivot or updatePivot, which read both. Each guarded method first asks
 * PatchProxy whether to forward the call and, if so, returns the forwarded result instead of
 * running its own body.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransformOriginHelper {
    /**
     * Redirect passed to every PatchProxy check below; those checks decide whether a method body
     * runs or the call is forwarded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View targetView;
    public static final String TRANSFORM_ORIGIN_KEY = "transform-origin";
    /**
     * Origin as [x, y]: applyPivot reads index 0 for the horizontal pivot and index 1 for the
     * vertical one, and ignores arrays shorter than two.
     */
    public String transformOrigin[];

    public FrameLayout.LayoutParams copyLayoutParams(ViewGroup.LayoutParams oldParams) {
        if (PatchProxy.isSupport(new Object[]{oldParams}, this, changeQuickRedirect, 8639979)) {
            return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[]{oldParams}, this, changeQuickRedirect, 8639979);
        }
        // Only width, height and the four margins are carried over; every other field of the new
        // params keeps its FrameLayout default.
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(
                oldParams.width, oldParams.height
        );
        // The input must already be FrameLayout params, otherwise this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams oldfrParams = (FrameLayout.LayoutParams) oldParams;
        newParams.leftMargin = oldfrParams.leftMargin;
        newParams.rightMargin = oldfrParams.rightMargin;
        newParams.topMargin = oldfrParams.topMargin;
        newParams.bottomMargin = oldfrParams.bottomMargin;
        return newParams;
    }



    /**
     * 根据时间函数字符串创建对应的 TimeInterpolator
     *
     * @return 对应的 TimeInterpolator
     */
    public TimeInterpolator getInterpolator2(String mInterpolator) {
        if (PatchProxy.isSupport(new Object[]{mInterpolator}, this, changeQuickRedirect, 8968832)) {
            return (TimeInterpolator) PatchProxy.accessDispatch(new Object[]{mInterpolator}, this, changeQuickRedirect, 8968832);
        }
        // Switching on a null name throws NullPointerException; EASE_IN_OUT and EASE share one
        // case, and a fresh interpolator is built on every call.
        switch (mInterpolator) {
            case AnimatorConstants.TimingFunctions.LINEAR:
                return new LinearInterpolator();
            case AnimatorConstants.TimingFunctions.EASE_IN:
                return new AccelerateInterpolator();
            case AnimatorConstants.TimingFunctions.EASE_OUT:
                return new DecelerateInterpolator();
            case AnimatorConstants.TimingFunctions.EASE_IN_OUT:
            case AnimatorConstants.TimingFunctions.EASE:
                return new AccelerateDecelerateInterpolator();
            default:
                // 默认返回 linear
                return new LinearInterpolator();
        }
    }

    /**
     * 将 transform 函数名转换为对应的属性名列表
     *
     * @return 属性名数组，如果功能不支持则返回null
     */
    public String[] toAnimatorProperties(String functionName) {
        if (PatchProxy.isSupport(new Object[]{functionName}, this, changeQuickRedirect, 12126243)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{functionName}, this, changeQuickRedirect, 12126243);
        }
        // Shorthand functions yield two properties, X first then Y, which parseAnimatedValues
        // relies on when it indexes argument values; ROTATE_Z and ROTATE both give the single
        // ROTATION property. Unknown names give null, and a null name throws NullPointerException.
        switch (functionName) {
            case AnimatorConstants.TransformFunctions.TRANSLATE_X:
                return new String[]{AnimatorConstants.AnimationProperties.TRANSLATION_X};
            case AnimatorConstants.TransformFunctions.TRANSLATE_Y:
                return new String[]{AnimatorConstants.AnimationProperties.TRANSLATION_Y};
            case AnimatorConstants.TransformFunctions.TRANSLATE_Z:
                return new String[]{AnimatorConstants.AnimationProperties.TRANSLATION_Z};
            case AnimatorConstants.TransformFunctions.TRANSLATE:
                return new String[]{
                        AnimatorConstants.AnimationProperties.TRANSLATION_X,
                        AnimatorConstants.AnimationProperties.TRANSLATION_Y
                };
            case AnimatorConstants.TransformFunctions.ROTATE_X:
                return new String[]{AnimatorConstants.AnimationProperties.ROTATION_X};
            case AnimatorConstants.TransformFunctions.ROTATE_Y:
                return new String[]{AnimatorConstants.AnimationProperties.ROTATION_Y};
            case AnimatorConstants.TransformFunctions.ROTATE_Z:
            case AnimatorConstants.TransformFunctions.ROTATE:
                return new String[]{AnimatorConstants.AnimationProperties.ROTATION};
            case AnimatorConstants.TransformFunctions.SCALE_X_FUNCTION:
                return new String[]{AnimatorConstants.AnimationProperties.SCALE_X};
            case AnimatorConstants.TransformFunctions.SCALE_Y_FUNCTION:
                return new String[]{AnimatorConstants.AnimationProperties.SCALE_Y};
            case AnimatorConstants.TransformFunctions.SCALE:
                return new String[]{
                        AnimatorConstants.AnimationProperties.SCALE_X,
                        AnimatorConstants.AnimationProperties.SCALE_Y
                };
            default:
                return null;
        }
    }
    /**
     * 将 transform函数名转换为目标值
     *
     * @return 属性名-值，不支持的函数会被忽略
     */

    public Map<String,Float> parseAnimatedValues(Object toVal){
        if (PatchProxy.isSupport(new Object[]{toVal}, this, changeQuickRedirect, 15498594)) {
            return (Map<String, Float>) PatchProxy.accessDispatch(new Object[]{toVal}, this, changeQuickRedirect, 15498594);
        }
        Map<String,Float> animatedValues=new HashMap<>();
        // A null target yields an empty map rather than null.
        if(toVal==null) return animatedValues;
        //String
        if(toVal instanceof String){
            // Each split piece is treated as one transform function, and all pieces write into one
            // map, so a later function for the same property overwrites an earlier one; translateX
            // followed by translate leaves translationX from translate.
            String[] values=CssValueParser.splitValues(toVal.toString());
            for(int i=0;i<values.length;i++){
                String functionName=CssValueParser.parseFunctionName(values[i]);

                String[] properties=toAnimatorProperties(functionName);

                //functionName不存在
                if(properties==null){

                    // An unsupported function is skipped without affecting the functions around
                    // it.
                    continue;
                }

                // The first property decides, for all properties of this function, both how
                // arguments are parsed and which fallback fills a missing argument.
                boolean translation=AnimatorConstants.AnimationProperties.isTranslationProperty(properties[0]);
                float[] vals= CssValueParser
                        .parseFunctionArgs(values[i], translation);

                // For example, "translate(10px, 20px)" puts translationX and translationY, read
                // from vals[0] and vals[1]. With one argument, translate uses 0 for Y and scale
                // uses the same value for both axes.
                for(int j=0;j<properties.length;j++){
                    float v=j<vals.length?vals[j]:(translation?0f:vals[0]);
                    animatedValues.put(properties[j],v);
                }
            }
        }
        else{
            ArrayList< Map > objectValues;
            // Any non-String value is treated as a list of maps; other types throw
            // ClassCastException here.
            objectValues=(ArrayList<Map>) toVal;
            for(Map objectValue:objectValues){
                if(objectValue.isEmpty()){
                    continue;
                }
                //输入格式为{function_name:vals}
                Map.Entry<String,Object> entry=(Map.Entry<String, Object>) objectValue.entrySet().iterator().next();
                String functionName=entry.getKey();

                String[] properties=toAnimatorProperties(functionName);
                if(properties==null){
                    continue;
                }
                // A null value throws NullPointerException from toString(). scale sets both axes to
                // the value, while translate sets only translationX here.
                boolean translation=AnimatorConstants.AnimationProperties.isTranslationProperty(properties[0]);
                float val=CssValueParser.parseValue(entry.getValue().toString(), translation);
                for(int j=0;j<properties.length;j++){
                    if(j==0||!translation){
                        animatedValues.put(properties[j],val);
                    }
                }
            }

        }
        return animatedValues;
    }
    /**
     * 应用 pivot 设置
     */
    public final void applyPivot(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 11313248)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 11313248);
            return;
        }
        // Without both an x and a y part the pivot is left as it was.
        if (transformOrigin == null || transformOrigin.length < 2) {
            return;
        }

        // 解析 X轴
        if (AnimatorConstants.PivotConstants.LEFT.equals(transformOrigin[0])) {
            // Keywords pin the pivot to an edge or the middle, for example center with width 200
            // gives pivotX 100.
            targetView.setPivotX(0);
        } else if (AnimatorConstants.PivotConstants.RIGHT.equals(transformOrigin[0])) {
            targetView.setPivotX(width);
        } else if (AnimatorConstants.PivotConstants.CENTER.equals(transformOrigin[0])) {
            targetView.setPivotX(width * 0.5f);
        } else {
            // Any other text is read as a fraction of the width; a fraction of 0.25 with width 200
            // puts pivotX at 50.
            float fraction = CssValueParser.parseFraction(transformOrigin[0]);
            float pivotX = width * fraction;
            targetView.setPivotX(pivotX);
        }

        // 解析 Y轴
        if (AnimatorConstants.PivotConstants.TOP.equals(transformOrigin[1])) {
            // The vertical part follows the same rules against height, independently of the
            // horizontal part, so a keyword on one axis can be combined with a fraction on the
            // other.
            targetView.setPivotY(0);
        } else if (AnimatorConstants.PivotConstants.BOTTOM.equals(transformOrigin[1])) {
            targetView.setPivotY(height);
        } else if (AnimatorConstants.PivotConstants.CENTER.equals(transformOrigin[1])) {
            targetView.setPivotY(height * 0.5f);
        } else {
            float fraction = CssValueParser.parseFraction(transformOrigin[1]);
            float pivotY = height * fraction;
            targetView.setPivotY(pivotY);
        }
    }

    public View getView() {
        return this.targetView;
    }

    /**
     * Must be called before applyPivot or updatePivot, which dereference targetView without a null
     * check.
     */
    public void setView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Updates the pivot from the width and height of the view's layout params.
     */
    public void updatePivot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12156614)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12156614);
            return;
        }
        // Uses the sizes declared in the layout params rather than measured sizes, so the pivot
        // follows whatever width and height the params hold when this runs; the view must already
        // have layout params.
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        int width = params.width;
        int height = params.height;
        applyPivot(width, height);
    }
}
