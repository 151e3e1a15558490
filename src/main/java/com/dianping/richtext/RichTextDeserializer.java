/*
 * Picks the concrete RichTextElement subclass for Gson from a numeric tip field: 1 gives
 * ImageElement, and any other value or a missing field gives TextElement. The field is looked up
 * under TextAttributeKeys.tipKey first, then under the name that attributeNames maps that key to.
 * Input that is not a JSON object becomes a default-constructed TextElement.
 */
package com.dianping.richtext;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dianping.richtext.model.ImageElement;
import com.dianping.richtext.model.RichTextElement;
import com.dianping.richtext.model.TextElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

/**
 * Custom deserializer for RichTextElement.
 */

public class RichTextDeserializer implements JsonDeserializer<RichTextElement> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A plain Gson instance, shared by all calls and with no adapters registered here, that maps the
   * chosen subclass.
   */
  public static Gson gson = new Gson();

  @Override
  public RichTextElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
      JsonParseException {
    if(PatchProxy.isSupport(new Object[]{json,typeOfT,context},this,changeQuickRedirect,14956984)){
      return(RichTextElement)PatchProxy.accessDispatch(new Object[]{json,typeOfT,context},this,changeQuickRedirect,14956984);
    }
    // JsonNull, primitives and arrays all take this path instead of failing.
    if (!(json instanceof JsonObject)) {
      return new TextElement();
    }
    int tip = 0;
    JsonObject elementObject = json.getAsJsonObject();
    if (elementObject.has(TextAttributeKeys.tipKey)) {
      // getAsInt accepts a number or a numeric string such as "1"; an object, an array or a null
      // value makes it throw.
      tip = elementObject.get(TextAttributeKeys.tipKey).getAsInt();
    } else if(elementObject.has(TextAttributeKeys.attributeNames.get(TextAttributeKeys.tipKey))){
      tip = elementObject.get(TextAttributeKeys.attributeNames.get(TextAttributeKeys.tipKey)).getAsInt();
    }
    // Only exactly 1 selects an image, so a value such as 2 falls through to text.
    if (tip == 1) {
      return gson.fromJson(elementObject, ImageElement.class);
    } else {
      return gson.fromJson(elementObject, TextElement.class);
    }
  }
}
