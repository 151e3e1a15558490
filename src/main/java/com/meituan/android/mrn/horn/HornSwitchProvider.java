package com.meituan.android.mrn.horn;

import java.util.List;

/**
 * The switches of the MRN components as the host's config gives them; one registered through
 * {@link HornConfig#register} answers the component switches in place of the components' own Horn file.
 */
public interface HornSwitchProvider {
    boolean isRuntimeEnabled();

    boolean isBaseFeatureEnabled();

    boolean isExtraFeatureEnabled();

    boolean isUseMixedArrangementEnabled();

    boolean isStandardCloseForBottomSheetViewEnabled();

    boolean isBottomSheetCollapsedOnlyEnabled();

    List<String> getPullSlidePageSpecialPhoneModels();

    boolean isFixPageViewIdSwitchEnabled();

    boolean isFixLineBreakWidthZeroEnabled();

    boolean isGenerateViewIdEnabled();

    boolean isFixLineBreakWidthPercentEnabled();

    boolean isNewLineBreakEnabled();
}
