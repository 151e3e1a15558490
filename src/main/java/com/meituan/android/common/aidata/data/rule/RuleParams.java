/*
 * Holds the key list for a rule. The builder starts with null keys, so calling build() without
 * setKeys yields a RuleParams whose getKeys() returns null.
 */
package com.meituan.android.common.aidata.data.rule;

import java.util.List;

public class RuleParams {

  public List<String> keys;

  public RuleParams(List<String> keys) {
    this.keys = keys;
  }

  public List<String> getKeys() {
    return this.keys;
  }

  public static final class Builder {
    public List<String> keys;

    public Builder() {
      this.keys = null;
    }

    public RuleParams build() {
      return new RuleParams(this.keys);
    }

    public RuleParams.Builder setKeys(List<String> keys) {
      this.keys = keys;
      return this;
    }
  }

}
