package com.meituan.android.qcsc.business.operation.model;

import com.google.gson.annotations.SerializedName;

/**
 * The guide banners of a scene: whether the trip matched the scene (sceneType 1) and the banners
 * to show.
 */
public class SceneGuideResponse {
    @SerializedName("sceneType")
    public int sceneType;
    @SerializedName("banners")
    public GuideBanner[] banners;

    /**
     * One banner: its text and its button, whose type says what a tap does ("1" shares the trip,
     * "2" asks for emergency help).
     */
    public static class GuideBanner {
        @SerializedName("content")
        public String content;
        @SerializedName("buttonText")
        public String buttonText;
        @SerializedName("buttonType")
        public String buttonType;
    }
}
