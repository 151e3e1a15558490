/*
 * Holds the fields of one log event and lets callers fill them through a chained builder;
 * BabelReporter later reads these fields. Boxed types such as Long, Double and Boolean stay null
 * until set, so a reader can tell an unset field from zero or false. The builder creates one model
 * in its constructor, and each setter writes into it and returns the builder. build returns that
 * same instance, so setting a field after build changes the model already handed out.
 */
package com.sankuai.meituan.mapfoundation.babel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BabelModel {
	public static ChangeQuickRedirect changeQuickRedirect;
  public String log;
  public Map<String, Object> option;
  public String tag;
  public String reportChannel;
  /**
   * Boxed so that null means the timestamp was never set; BabelReporter forwards it only when it
   * is non-null.
   */
  public Long ts;

  public String token;
  public Double value;
  public String details;
  public String raw;
  /**
   * Null until lv4LocalStatus or newLogStatus is called, so an unset flag is distinct from false.
   */
  public Boolean isLv4Local;
  public Boolean isNewLog;
  
  @Override
  public String toString() {
  	
  	// When PatchProxy has a replacement for this method id, its returned string is used in place
  	// of the one built below.
  	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13295708))
	{
  		return (java.lang.String)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13295708);
	}
    return "BabelModel{" +
        "log='" + log + '\'' +
        ", option=" + option +
        ", tag='" + tag + '\'' +
        ", reportChannel='" + reportChannel + '\'' +
        ", ts=" + ts +
        ", token='" + token + '\'' +
        ", value=" + value +
        ", details='" + details + '\'' +
        ", raw='" + raw + '\'' +
        ", isLv4Local=" + isLv4Local +
        ", isNewLog=" + isNewLog +
        '}';
  }

  public static class BabelModelBuilder {
  	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single model this builder fills; build returns it as is, without copying.
     */
    public BabelModel model;

    public BabelModelBuilder() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11339660))
		{
    		PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11339660);
			return;
		}
      // Every setter writes into this one instance.
      model = new BabelModel();
    }

    public BabelModel build() {
    	return model;
    }

    public BabelModelBuilder details(String details) {
      model.details = details;
      return this;
    }

    public BabelModelBuilder log(String log) {
      model.log = log;
      return this;
    }

    public BabelModelBuilder lv4LocalStatus(boolean isLv4Local) {

        // The boolean is carried as a Byte in the argument array, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLv4Local ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5393094)) {
            return (BabelModelBuilder)PatchProxy.accessDispatch(new Object[]{new Byte(isLv4Local ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5393094);
        }

      model.isLv4Local = isLv4Local;
      return this;
    }

    public BabelModelBuilder newLogStatus(boolean isNewLog) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isNewLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6861424)) {
            return (BabelModelBuilder)PatchProxy.accessDispatch(new Object[]{new Byte(isNewLog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6861424);
        }

      model.isNewLog = isNewLog;
      return this;
    }

    public BabelModelBuilder option(Map<String, Object> option) {

        if (PatchProxy.isSupport(new Object[]{option}, this, changeQuickRedirect, 13153012)) {
            return (BabelModelBuilder)PatchProxy.accessDispatch(new Object[]{option}, this, changeQuickRedirect, 13153012);
        }

      // A null map leaves any earlier option untouched. A non-null map is copied into a new
      // HashMap, so later puts or removes on the caller's map do not reach the model.
      if (option != null)
        model.option = new HashMap<String, Object>(option);
      return this;
    }

    public BabelModelBuilder raw(String raw) {

        model.raw = raw;
        return this;
    }

    public BabelModelBuilder reportChannel(String reportChannel) {
      model.reportChannel = reportChannel;
      return this;
    }

    public BabelModelBuilder tag(String tag) {
      model.tag = tag;
      return this;
    }

    public BabelModelBuilder token(String token) {
      model.token = token;
      return this;
    }

    public BabelModelBuilder ts(long ts) {

        if (PatchProxy.isSupport(new Object[]{ts}, this, changeQuickRedirect, 6531735)) {
            return (BabelModelBuilder)PatchProxy.accessDispatch(new Object[]{ts}, this, changeQuickRedirect, 6531735);
        }

      // Autoboxed to Long, so after this call the field is non-null even for a value of 0.
      model.ts = ts;
      return this;
    }

    public BabelModelBuilder value(double value) {

        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 405837)) {
            return (BabelModelBuilder)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 405837);
        }

      model.value = value;
      return this;
    }
  }
}
