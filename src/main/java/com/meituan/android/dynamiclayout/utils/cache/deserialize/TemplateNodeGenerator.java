/*
 * Reads a serialized template tree from a Gson JsonReader, and writes expressions back with a type
 * tag. parse starts from a RootTemplateNode, and parseNode fills it field by field. It recurses
 * through parseChildren for each child object and links each child to its parent. parseAttributes
 * turns a name-to-expression object into a map using ExpressionParser. The Gson built by
 * createGson carries IExpressionSerializer, which adds an _expressionType entry so that a
 * serialized expression records its concrete type.
 */
package com.meituan.android.dynamiclayout.utils.cache.deserialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.meituan.android.dynamiclayout.expression.IExpression;
import com.meituan.android.dynamiclayout.vdom.RootTemplateNode;
import com.meituan.android.dynamiclayout.vdom.TemplateNode;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateNodeGenerator extends BaseNodeParser {
    @Override
    public Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(IExpression.class, new IExpressionSerializer())
                .create();
    }

    @Override
    public <T> T parse(JsonReader jsonReader) throws IOException {
        return parseNode(jsonReader, new RootTemplateNode());
    }

    /**
     * Reads one node object into templateNode, or into a fresh TemplateNode when the caller passes
     * null, as parseChildren does; only the top node is a RootTemplateNode. It returns null when
     * isNull reports a null value at the reader.
     */
    private <T> T parseNode(JsonReader jsonReader, TemplateNode templateNode) throws IOException {
        if (isNull(jsonReader)) {
            return null;
        }

        if (templateNode == null) {
            templateNode = new TemplateNode();
        }

        // The object is opened only when the next token is its start. The loop then reads name and
        // value pairs until the object ends.
        if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
            jsonReader.beginObject();
        }

        while (jsonReader.hasNext()) {
            String field = jsonReader.nextName();
            // Keys may arrive in any order. An unknown key's whole value is skipped with
            // skipValue, so the reader stays aligned on the next name.
            switch (field) {
                case "tagName":
                    templateNode.setTagName(readString(jsonReader));
                    break;
                case "attributes":
                    templateNode.setAttributes(readMap(jsonReader));
                    break;
                case "parsedAttributes":
                    templateNode.setParsedAttributes(parseAttributes(jsonReader));
                    break;
                case "children":
                    List<TemplateNode> children = parseChildren(jsonReader);
                    templateNode.setChildren(children);
                    // Parents are set only after the whole children array has been read, and each
                    // child's parent is this node. A null children value leaves the node with null
                    // children and no parent links.
                    if (children == null) {
                        break;
                    }
                    for (TemplateNode child : children) {
                        child.setParent(templateNode);
                    }
                    break;
                case "id":
                    templateNode.setId(readString(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return (T) templateNode;
    }

    private List<TemplateNode> parseChildren(JsonReader jsonReader) throws IOException {
        if (isNull(jsonReader)) {
            return null;
        }

        List<TemplateNode> children = new ArrayList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // Explicit null array entries are consumed and dropped, so [null, {...}] yields a
            // one-element list.
            if(jsonReader.peek() == JsonToken.NULL){
                jsonReader.nextNull();
                continue;
            }
            TemplateNode child = parseNode(jsonReader, null);
            children.add(child);
        }
        jsonReader.endArray();
        return children;
    }

    private Map<String, IExpression> parseAttributes(JsonReader jsonReader) throws IOException {
        if (isNull(jsonReader)) {
            return null;
        }

        Map<String, IExpression> attrs = new HashMap<>();
        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            // field name
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(jsonReader);
            String name = readString(jsonReader);

            IExpression expression = parseExpression(jsonReader);
            // Pairs with a null name or a null expression are dropped. A repeated name replaces
            // the earlier expression, and the HashMap does not keep the input's key order.
            if (name != null && expression != null) {
                attrs.put(name, expression);
            }
        }

        jsonReader.endObject();
        return attrs;
    }

    private IExpression parseExpression(JsonReader jsonReader) throws IOException {
        if (isNull(jsonReader)) {
            return null;
        }

        return ExpressionParser.parse(jsonReader);
    }

    @Override
    public String getNodeName() {
        return "TemplateNode";
    }

    /**
     * Registered for IExpression in createGson, it serializes each value through its runtime class
     * so the concrete expression's own fields are written, then places a type tag in front.
     */
    public static class IExpressionSerializer implements JsonSerializer<IExpression> {
        @Override
        public JsonElement serialize(IExpression expression, Type type, JsonSerializationContext jsonSerializationContext) {
            JsonElement element = jsonSerializationContext.serialize(expression, expression.getClass());

            // For an object result, the tag comes first and the original keys follow. An
            // expression whose getTypeName() is "x" and whose fields serialize to {"a":1} becomes
            // {"_expressionType":"x","a":1}. A field named _expressionType in the original
            // replaces the tag's value, and a result that is not an object is returned untagged.
            if (element != null && element.isJsonObject()) {
                JsonObject newObject = new JsonObject();
                newObject.add("_expressionType", new JsonPrimitive(expression.getTypeName()));

                JsonObject originObject = (JsonObject) element;
                for (String key : originObject.keySet()) {
                    newObject.add(key, originObject.get(key));
                }
                return newObject;
            } else {
                return element;
            }
        }
    }
}
