/*
 * Response wrapper for one scene: its name, scheme, API count and APIs, each API with an id, name,
 * url, a data string and a mock id.
 */
package com.meituan.android.uitool.biz.mock.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SceneDetailInfo {
    public int code;
    public String message;
    public SceneDetail data;

    @Keep
    public static class SceneDetail {

        public String sceneName;
        public String scheme;
        public int apiCount;
        public List<Api> apiList;
    }

    @Keep
    public static class Api {
        public long id;
        public String name;
        public String url;
        public String data;
        public long mockId;
    }
}
