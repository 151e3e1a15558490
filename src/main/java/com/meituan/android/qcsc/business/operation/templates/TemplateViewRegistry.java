/*
 * Maps template IDs to the presenter and view classes that TemplateFactory instantiates. The table
 * is built once in the static block and then wrapped as unmodifiable, so a new template needs a
 * new put there. getViewClasses turns the place data's templateId into a string key and returns
 * the matching pair, or null. The nested interfaces only hold named integer codes.
 */
package com.meituan.android.qcsc.business.operation.templates;

import android.util.Pair;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.nativeview.NativeView;
import com.meituan.android.qcsc.business.operation.templates.nativeview.NativeViewPresenter;
import com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationPresenter;
import com.meituan.android.qcsc.business.operation.templates.nativeview.operation.NativeSignInOperationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TemplateViewRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are the decimal string of a template ID, so every lookup must go through
     * String.valueOf, as getViewClasses does. Any write to the map after the static block throws
     * UnsupportedOperationException.
     */
    public static final Map<String, Pair<Class<? extends NativeViewPresenter>, Class<? extends NativeView>>> viewClassMap;

    static {
        Map<String, Pair<Class<? extends NativeViewPresenter>, Class<? extends NativeView>>> classMap = new HashMap<>();
        classMap.put(String.valueOf(PlaceTemplateIds.operationTemplate),
                new Pair<>(NativeSignInOperationPresenter.class, NativeSignInOperationView.class));
        viewClassMap = Collections.unmodifiableMap(classMap);
    }

    public static Pair<Class<? extends NativeViewPresenter>, Class<? extends NativeView>> getViewClasses(
            OperationPlaceData placeData) {
        if (PatchProxy.isSupport(new Object[]{placeData}, null, changeQuickRedirect, 10216668)) {
            return (Pair<Class<? extends NativeViewPresenter>, Class<? extends NativeView>>) PatchProxy.accessDispatch(
                    new Object[]{placeData}, null, changeQuickRedirect, 10216668);
        }
        if (placeData == null) {
            return null;
        }
        // Example: templateId 16 becomes the key "16", which finds the sign-in operation pair. Any
        // other value, or a null placeData above, returns null.
        final String templateId = String.valueOf(placeData.templateId);
        return viewClassMap.containsKey(templateId) ? viewClassMap.get(templateId) : null;
    }

    public interface PlaceTemplateIds {
        int operationTemplate = 16;
    }

    /**
     * stateCode4 and stateCode4Alias both equal 4, so a single switch over these codes can use
     * only one of them as a case label.
     */
    public interface ViewStateCodes {
        int stateCode1 = 1;
        int stateCode2 = 2;
        int stateCode3 = 3;
        int stateCode4 = 4;
        int stateCode4Alias = 4;
        int stateCode5 = 5;
        int stateCode6 = 6;
        int stateCode7 = 7;
        int stateCode8 = 8;
        int stateCode9 = 9;
        int stateCode10 = 10;
        int stateCode11 = 11;
        int stateCode12 = 12;
        int stateCode13 = 13;
        int stateCode14 = 14;
        int stateCode15 = 15;
        int stateCode17 = 17;
        int stateCode23 = 23;
        int stateCode36 = 36;
        int stateCode39 = 39;
        int stateCodeMinus1 = -1;
        int stateCodeMinus2 = -2;
        int stateCodeMinus3 = -3;
        int stateCodeMinus4 = -4;
    }

    /**
     * actionCodeMinus2 and actionCodeMinus2Alias are both -2, so only one of them can be a case
     * label in a single switch.
     */
    public interface ActionCodes {
        int actionCode1 = 1;
        int actionCode2 = 2;
        int actionCode3 = 3;
        int actionCode4 = 4;
        int actionCode5 = 5;
        int actionCode6 = 6;
        int actionCode7 = 7;
        int actionCode8 = 8;
        int actionCode10 = 10;
        int actionCode17 = 17;
        int actionCode13 = 13;
        int actionCodeMinus1 = -1;
        int actionCodeMinus2 = -2;
        int actionCodeMinus2Alias = -2;
    }
}
