/*
 * Converts JSON bridge params into Java parameter types. The constructor reflectively scans this
 * class's declared methods and maps each type listed in a RecceBridgeParamType annotation to its
 * static converter. A caller looks up getConverters().get(type) and invokes the method with one
 * JsonElement. A null element yields zero, false, an empty string or an empty JSON container.
 * Conversion failures are rethrown as RuntimeException naming the element and the target type.
 */
package com.meituan.android.recce.bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ParamConverter {
  /**
   * Built eagerly when the class loads, so the converter table is filled before any lookup.
   */
  public static volatile ParamConverter instance = new ParamConverter();
  public Map<Class<?>, Method> converters;

  public ParamConverter() {
    // Wrapped so single get and put calls are synchronized; iterating still requires locking the
    // map by hand.
    converters = Collections.synchronizedMap(new HashMap<Class<?>, Method>());
    for (Method method : ParamConverter.class.getDeclaredMethods()) {
      RecceBridgeParamType annotation = method.getAnnotation(RecceBridgeParamType.class);
      if (annotation != null) {
        // If two methods listed the same type, the one scanned later would win, and
        // getDeclaredMethods returns methods in no fixed order.
        for (Class<?> type : annotation.typeList()) {
          converters.put(type, method);
        }
      }
    }
  }

  /**
   * Returns the shared live map rather than a copy, so any change made through it is seen by every
   * caller.
   */
  public static Map<Class<?>, Method> getConverters() {
    return instance.converters;
  }

  /**
   * A null element gives zero; any Gson failure, such as a non-numeric string, is wrapped with the
   * element in the message.
   */
  @RecceBridgeParamType(
      typeList = {
        BigDecimal.class,
      })
  public static BigDecimal getAsBigDecimal(JsonElement element) {
    try {
      if (element == null) {
        return new BigDecimal(0);
      }
      return element.getAsBigDecimal();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to BigDecimal", e);
    }
  }

  @RecceBridgeParamType(
      typeList = {
        BigInteger.class,
      })
  public static BigInteger getAsBigInteger(JsonElement element) {
    try {
      if (element == null) {
        return new BigInteger("0");
      }
      return element.getAsBigInteger();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to BigInteger", e);
    }
  }

  /**
   * The null check sits outside the try, so a null element returns false without entering it.
   */
  @RecceBridgeParamType(
      typeList = {
        boolean.class,
        Boolean.class,
      })
  public static boolean getAsBoolean(JsonElement element) {
    if (element == null) {
      return false;
    }
    try {
      return element.getAsBoolean();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to boolean", e);
    }
  }

  @RecceBridgeParamType(
      typeList = {
        byte.class,
        Byte.class,
      })
  public static byte getAsByte(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsByte();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to byte", e);
    }
  }

  /**
   * A null element gives the character with code zero.
   */
  @RecceBridgeParamType(
      typeList = {
        char.class,
        Character.class,
      })
  public static char getAsCharacter(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsCharacter();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to char", e);
    }
  }

  @RecceBridgeParamType(
      typeList = {
        double.class,
        Double.class,
      })
  public static double getAsDouble(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsDouble();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to double", e);
    }
  }

  @RecceBridgeParamType(
      typeList = {
        float.class,
        Float.class,
      })
  public static float getAsFloat(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsFloat();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to float", e);
    }
  }

  /**
   * A string primitive such as "42" is parsed and returns 42, while "abc" fails and is wrapped.
   */
  @RecceBridgeParamType(
      typeList = {
        int.class,
        Integer.class,
      })
  public static int getAsInt(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsInt();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to int", e);
    }
  }

  /**
   * A string primitive is parsed as JSON text, so "[1,2]" becomes a two-element array. Text that
   * parses to something other than an array throws, and the error is wrapped.
   */
  @RecceBridgeParamType(
      typeList = {
        JsonArray.class,
      })
  public static JsonArray getAsJsonArray(JsonElement element) {
    try {
      if (element == null) {
        return new JsonArray();
      }
      if (element instanceof JsonPrimitive) {
        return new JsonParser().parse(element.getAsString()).getAsJsonArray();
      }
      return element.getAsJsonArray();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to JsonArray", e);
    }
  }

  /**
   * Passes the element through untouched, and unlike every other converter it returns null for
   * null.
   */
  @RecceBridgeParamType(
      typeList = {
        JsonElement.class,
      })
  public static JsonElement getAsJsonElement(JsonElement element) {
    return element;
  }

  /**
   * A string primitive such as "{\"a\":1}" is parsed into an object; other text fails and is
   * wrapped.
   */
  @RecceBridgeParamType(
      typeList = {
        JsonObject.class,
      })
  public static JsonObject getAsJsonObject(JsonElement element) {
    try {
      if (element == null) {
        return new JsonObject();
      }
      if (element instanceof JsonPrimitive) {
        return new JsonParser().parse(element.getAsString()).getAsJsonObject();
      }
      return element.getAsJsonObject();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to JsonObject", e);
    }
  }

  @RecceBridgeParamType(
      typeList = {
        long.class,
        Long.class,
      })
  public static long getAsLong(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsLong();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to long", e);
    }
  }

  /**
   * A null element gives 0, like the other numeric converters.
   */
  @RecceBridgeParamType(
      typeList = {
        short.class,
        Short.class,
      })
  public static short getAsShort(JsonElement element) {
    if (element == null) {
      return 0;
    }
    try {
      return element.getAsShort();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to short", e);
    }
  }

  /**
   * Primitives give their raw value without JSON quotes. Objects and arrays are serialised, so
   * {"a":1} becomes that text. JsonNull is not a primitive and becomes the string "null".
   */
  @RecceBridgeParamType(
      typeList = {
        String.class,
      })
  public static String getAsString(JsonElement element) {
    try {
      if (element == null) {
        return "";
      }
      if (element instanceof JsonPrimitive) {
        return element.getAsString();
      }
      return element.toString();
    } catch (Exception e) {
      throw new RuntimeException("can't convert param " + element + " to String", e);
    }
  }
}
