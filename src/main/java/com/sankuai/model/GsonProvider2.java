/*
 * Supplies a shared Gson instance through a single accessor.
 */
package com.sankuai.model;

import com.google.gson.Gson;

public interface GsonProvider2 {

    Gson get();

}
