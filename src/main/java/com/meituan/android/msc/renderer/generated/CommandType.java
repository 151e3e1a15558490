package com.meituan.android.msc.renderer.generated;

/**
 * The kinds of UI command in a renderer batch: the union type of a {@link RenderTable}'s command,
 * which names the table it holds. No schema is in the tree: the codes are those the blink managers
 * switch on, and the names are guesses from what each manager does with the command (and the
 * names its logs give).
 */
public final class CommandType {

    /**
     * Indexed by the command code: 1 creates several views, 2 one view, 3 updates a view's props,
     * ... 22 tells of a data change.
     */
    public static final String[] names = {"NONE", "CreateViews", "CreateView", "UpdateView", "UpdateLayout",
            "DeleteChildren", "AddChildren", "RemoveChildren", "UpdateStyle", "UpdateAttributes",
            "UpdateTextLayout", "BatchState", "CreateKeyframesAnimation", "ClearKeyframesAnimation", "Reserved",
            "ListRemoveChildViews", "UpdateContentSize", "CustomViewCache", "InsertChildren", "ScrollStart", "ScrollEnd",
            "FlushPendingCommands", "DataChange"};

    /**
     * A code outside 0..22 throws ArrayIndexOutOfBoundsException, as a generated enum's name does.
     */
    public static String name(int e) {
        return names[e];
    }
}
