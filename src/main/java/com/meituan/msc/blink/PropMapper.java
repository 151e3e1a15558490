/*
 * Decodes the props of renderer commands from generated table classes into HashMaps. Each from*
 * method walks its own vector of entries and passes each entry to put. put drops nameless entries
 * and any value that valueOf cannot decode. valueOf picks the value's table class by the entry's
 * type tag and recurses for nested maps. When two entries share a name, the later one replaces the
 * earlier.
 */
package com.meituan.msc.blink;

import android.util.Pair;

import com.meituan.android.msc.renderer.generated.BoolTable;
import com.meituan.android.msc.renderer.generated.CreateViewItem;
import com.meituan.android.msc.renderer.generated.FloatTable;
import com.meituan.android.msc.renderer.generated.ItemTable;
import com.meituan.android.msc.renderer.generated.NodeTable;
import com.meituan.android.msc.renderer.generated.ObjectVectorTable;
import com.meituan.android.msc.renderer.generated.RenderNode2;
import com.meituan.android.msc.renderer.generated.RenderNode3;
import com.meituan.android.msc.renderer.generated.RenderNodeTable2;
import com.meituan.android.msc.renderer.generated.RenderNodeTable4;
import com.meituan.android.msc.renderer.generated.SingleIntTable;

import java.util.HashMap;

/**
 * Turns the props of a renderer command into a map for the view's props. Each prop is a
 * {@link RenderNode2} entry as {@link com.meituan.msc.utils.FlatMapSerializer} writes them: the key,
 * a type tag (1 int, 2 float, 3 string, 4 boolean, 8 a nested map of entries) and the value's
 * table; an entry of another tag is left out.
 */
public class PropMapper {

    public static HashMap<String, Object> fromCreateViewItem(CreateViewItem item) {
        HashMap<String, Object> props = new HashMap<>();
        // The same RenderNode2 object is passed for every index; put reads its name and value
        // before the loop moves on to the next index.
        RenderNode2 entry = new RenderNode2();
        for (int i = 0; i < item.propsLength(); i++) {
            put(props, item.props(entry, i));
        }
        return props;
    }

    public static HashMap<String, Object> fromRenderNode2(RenderNodeTable2 table) {
        HashMap<String, Object> props = new HashMap<>();
        RenderNode2 entry = new RenderNode2();
        for (int i = 0; i < table.propsLength(); i++) {
            put(props, table.props(entry, i));
        }
        return props;
    }

    public static HashMap<String, Object> fromItem(ItemTable table) {
        HashMap<String, Object> props = new HashMap<>();
        RenderNode2 entry = new RenderNode2();
        for (int i = 0; i < table.getCount(); i++) {
            put(props, table.getItemInto(entry, i));
        }
        return props;
    }

    public static HashMap<String, Object> fromObjectVector(ObjectVectorTable table) {
        HashMap<String, Object> props = new HashMap<>();
        RenderNode2 entry = new RenderNode2();
        for (int i = 0; i < table.getCount(); i++) {
            put(props, table.getTableInto(entry, i));
        }
        return props;
    }

    /**
     * The style's prop entries (its entry vector) as the first map. The style table's other slots
     * are not read: no schema in the tree names them. The second map is not filled.
     */
    public static Pair<HashMap<String, Object>, HashMap<String, Object>> fromTransform2(RenderNodeTable4 style) {
        HashMap<String, Object> props = new HashMap<>();
        RenderNode2 entry = new RenderNode2();
        for (int i = 0; i < style.getRenderNode2Count28(); i++) {
            put(props, style.getRenderNode2At28(entry, i));
        }
        return new Pair<>(props, null);
    }

    public static void put(HashMap<String, Object> props, RenderNode2 entry) {
        // Entries without a name are dropped, and so is a null value (an unknown tag or a missing
        // child table), so no map built here holds a null value.
        if (entry == null || entry.name() == null) {
            return;
        }
        Object value = valueOf(entry);
        if (value != null) {
            // A repeated name overwrites the earlier value; two "color" entries leave only the
            // second.
            props.put(entry.name(), value);
        }
    }

    public static Object valueOf(RenderNode2 entry) {
        // The type tag selects which table class the child is read as; each case hands child a
        // fresh table object and treats a null result as no value.
        switch (entry.flags()) {
            case 1: {
                SingleIntTable value = (SingleIntTable) entry.child(new SingleIntTable());
                return value == null ? null : value.value();
            }
            case 2: {
                FloatTable value = (FloatTable) entry.child(new FloatTable());
                // Floats are widened to double, so a stored 0.1f reads as 0.10000000149011612.
                return value == null ? null : (double) value.getValue();
            }
            case 3: {
                NodeTable value = (NodeTable) entry.child(new NodeTable());
                return value == null ? null : value.label();
            }
            case 4: {
                BoolTable value = (BoolTable) entry.child(new BoolTable());
                return value == null ? null : value.getValue();
            }
            case 8: {
                RenderNode3 map = (RenderNode3) entry.child(new RenderNode3());
                if (map == null) {
                    return null;
                }
                HashMap<String, Object> nested = new HashMap<>();
                RenderNode2 child = new RenderNode2();
                // getIntValue gives the nested entry count. Each child goes through put, so nested
                // maps recurse to any depth and drop nameless or undecodable entries the same way.
                for (int i = 0; i < map.getIntValue(); i++) {
                    put(nested, map.getChild(child, i));
                }
                return nested;
            }
            // Tags 5 to 7 and any other value decode to null, which put then skips.
            default:
                return null;
        }
    }
}
