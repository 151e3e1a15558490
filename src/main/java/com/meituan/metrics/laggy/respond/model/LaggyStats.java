/*
 * Collects lag statistics for one page of one of three kinds, native, mrn or picasso, and writes
 * them into a metric map. A caller fills one of the builders, and build() calls the matching
 * constructor overload, which fixes the type tag and copies the builder's fields. incrementCount
 * counts events, and addLaggySample both adds to laggyCount and keeps only the newest MAX_SAMPLES
 * values. fillMetrics then writes keys prefixed with the type, followed by the extras entries,
 * into the caller's map.
 */
package com.meituan.metrics.laggy.respond.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LaggyStats {
  /**
   * Size cap for samples: once it is reached, addLaggySample drops the oldest entry before
   * appending, so the list never grows past 50.
   */
  public static final int MAX_SAMPLES = 50;
  public int count;

  //卡顿次数
  public int laggyCount;

  //最近的卡顿样本，最多保留 MAX_SAMPLES 个
  public List<Long> samples;
  /**
   * Set only by the constructors to "native", "mrn" or "picasso"; fillMetrics picks its branch by
   * this tag, and any other value would write only the extras.
   */
  public String type;
  public String name;
  public Map<String, String> extras;

  public String picassoName;
  public String picassoJsVersion;
  public String picassoDivaVersion;


  public String mrnBiz;
  public String mrnName;
  public String mrnBundleVersion;
  public String mrnComponent;


  public String getMrnBiz() {
    return mrnBiz;
  }

  public String getMrnName() {
    return mrnName;
  }

  public String getMrnBundleVersion() {
    return mrnBundleVersion;
  }

  public String getMrnComponent() {
    return mrnComponent;
  }

  public String getPicassoDivaVersion() {
    return picassoDivaVersion;
  }

  public String getPicassoJsVersion() {
    return picassoJsVersion;
  }

  public int getLaggyCount() {
    return laggyCount;
  }

  public String getName() {
    return name;
  }

  public String getPicassoName() {
    return picassoName;
  }

  /**
   * Native pages carry only name and extras, so the picasso and mrn fields stay null.
   */
  public LaggyStats(NativeBuilder builder) {
    laggyCount = 0;
    count = 0;
    samples = Collections.synchronizedList(new ArrayList<Long>());
    this.type = "native";
    this.name = builder.name;
    this.extras = builder.extras;
  }

  /**
   * Reads the MRN-specific values through MrnBuilder's static accessors; name is stored but
   * fillMetrics reports mrnName for this type instead.
   */
  public LaggyStats(MrnBuilder builder) {
    laggyCount = 0;
    count = 0;
    samples = Collections.synchronizedList(new ArrayList<Long>());
    this.type = "mrn";
    this.name = builder.name;
    this.mrnBiz = MrnBuilder.getBiz(builder);
    this.mrnName = MrnBuilder.getMrnName(builder);
    this.mrnComponent = MrnBuilder.getComponent(builder);
    this.mrnBundleVersion = MrnBuilder.getBundleVersion(builder);
    this.extras = builder.extras;
  }

  /**
   * Reads the Picasso-specific values through PicassoBuilder's static accessors; the mrn fields
   * stay null.
   */
  public LaggyStats(PicassoBuilder builder) {
    laggyCount = 0;
    count = 0;
    samples = Collections.synchronizedList(new ArrayList<Long>());
    this.type = "picasso";
    this.name = builder.name;
    this.picassoName = PicassoBuilder.getPicassoName(builder);
    this.picassoJsVersion = PicassoBuilder.getJsVersion(builder);
    this.picassoDivaVersion = PicassoBuilder.getDivaVersion(builder);
    this.extras = builder.extras;
  }

  /**
   * laggyCount counts every call, while samples keeps a sliding window: on the 51st call the list
   * already holds 50, so index 0 is removed and the new value appended, leaving 50 samples and
   * laggyCount 51.
   */
  public void addLaggySample(long sample) {
    laggyCount++;
    if (samples.size() >= MAX_SAMPLES) {
      samples.remove(0);
    }
    samples.add(sample);
  }

  public void incrementCount() {
    count++;
  }

  /**
   * Writes only the keys for this object's type, so one map can receive stats from several objects
   * of different types without key clashes between types.
   */
  public void fillMetrics(@NonNull Map<String, Object> metricMap) {
    if (TextUtils.equals(type, "native")) {
      metricMap.put("native_name", name);
      metricMap.put("native_count", count);
      metricMap.put("native_laggy_count", laggyCount);
      // toArray copies the current samples into a new array, so samples added later do not change
      // what was put in the map.
      metricMap.put("native_laggy", samples.toArray());
    } else if (TextUtils.equals(type, "mrn")) {
      metricMap.put("mrn_name", mrnName);
      metricMap.put("mrn_biz", mrnBiz);
      metricMap.put("mrn_component", mrnComponent);
      metricMap.put("mrn_bundle_version", mrnBundleVersion);
      metricMap.put("mrn_count", count);
      metricMap.put("mrn_laggy_count", laggyCount);
      metricMap.put("mrn_laggy", samples.toArray());
    } else if (TextUtils.equals(type, "picasso")) {
      metricMap.put("picasso_name", picassoName);
      metricMap.put("picasso_js_version", picassoJsVersion);
      metricMap.put("picasso_diva_version", picassoDivaVersion);
      metricMap.put("picasso_count", count);
      metricMap.put("picasso_laggy_count", laggyCount);
      metricMap.put("picasso_laggy", samples.toArray());
    }

    // Extras go in last, so an extras key equal to one of the typed keys replaces that value; a
    // null extras map adds nothing.
    if (extras != null) {
      for (Map.Entry<String, String> entry : extras.entrySet()) {
        if (entry != null) {
          metricMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
  }

  /**
   * Self-typed generic builder, so withName and withExtras return the concrete subclass and
   * chaining can continue with its own setters.
   */
  public static abstract class BaseBuilder<T extends BaseBuilder<T>> {
    public String name;
    public Map<String, String> extras;

    public T withName(String name) {
      this.name = name;
      return self();
    }

    public T withExtras(Map<String, String> extras) {
      this.extras = extras;
      return self();
    }


    public abstract T self();

    public abstract LaggyStats build();
  }

  /**
   * build() resolves to the NativeBuilder constructor overload, which is what makes the result's
   * type "native".
   */
  public static class NativeBuilder extends BaseBuilder<NativeBuilder> {

    @Override
    public NativeBuilder withName(String name) {
      return super.withName(name);
    }

    @Override
    public NativeBuilder withExtras(Map<String, String> extras) {
      return super.withExtras(extras);
    }

    @Override
    public NativeBuilder self() {
      return this;
    }

    @Override
    public LaggyStats build() {
      return new LaggyStats(this);
    }
  }

  /**
   * build() resolves to the PicassoBuilder constructor overload, giving type "picasso"; unset
   * fields end up as null values in fillMetrics.
   */
  public static class PicassoBuilder extends BaseBuilder<PicassoBuilder> {
    public String picassoName;
    public String jsVersion;
    public String divaVersion;

    public PicassoBuilder withPicassoName(String name) {
      this.picassoName = name;
      return this;
    }

    public PicassoBuilder withJsVersion(String version) {
      this.jsVersion = version;
      return this;
    }

    public PicassoBuilder withDivaVersion(String version) {
      this.divaVersion = version;
      return this;
    }

    @Override
    public PicassoBuilder withName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public PicassoBuilder withExtras(Map<String, String> extras) {
      this.extras = extras;
      return this;
    }

    @Override
    public PicassoBuilder self() {
      return this;
    }

    @Override
    public LaggyStats build() {
      return new LaggyStats(this);
    }

    /**
     * Static accessors that the LaggyStats constructor uses to copy the builder's fields.
     */
    public static String getPicassoName(PicassoBuilder p) {
      return p.picassoName;
    }

    public static String getJsVersion(PicassoBuilder p) {
      return p.jsVersion;
    }

    public static String getDivaVersion(PicassoBuilder p) {
      return p.divaVersion;
    }
  }


  /**
   * build() resolves to the MrnBuilder constructor overload, giving type "mrn"; unset fields end
   * up as null values in fillMetrics.
   */
  public static class MrnBuilder extends BaseBuilder<MrnBuilder> {
    public String biz;//单个页面所属业务
    public String mrnName;//页面的mrn_name
    public String component;//bundle中属于该页面的path
    public String bundleVersion;//bundle的版本

    public MrnBuilder withBiz(String biz) {
      this.biz = biz;
      return this;
    }

    public MrnBuilder withMrnName(String mrnName) {
      this.mrnName = mrnName;
      return this;
    }

    public MrnBuilder withBundleVersion(String bundleVersion) {
      this.bundleVersion = bundleVersion;
      return this;
    }

    public MrnBuilder withComponent(String component) {
      this.component = component;
      return this;
    }

    @Override
    public MrnBuilder withName(String name) {
      this.name = name;
      return this;
    }


    @Override
    public MrnBuilder withExtras(Map<String, String> extras) {
      this.extras = extras;
      return this;
    }


    @Override
    public MrnBuilder self() {
      return this;
    }

    @Override
    public LaggyStats build() {
      return new LaggyStats(this);
    }

    /**
     * Static accessors that the LaggyStats constructor uses to copy the builder's fields.
     */
    public static String getBiz(MrnBuilder m) {
      return m.biz;
    }

    public static String getMrnName(MrnBuilder m) {
      return m.mrnName;
    }

    public static String getComponent(MrnBuilder m) {
      return m.component;
    }

    public static String getBundleVersion(MrnBuilder m) {
      return m.bundleVersion;
    }
  }
}
