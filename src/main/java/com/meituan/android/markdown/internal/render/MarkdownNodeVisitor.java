/*
 * Builds Markwon node visitors for bullet lists, ordered lists, paragraphs, headings and nodes of
 * type y, and adds vertical spacing after some blocks using marginBottom values from
 * MarkdownTheme. The theme and the Dip value come from the constructor and are shared by every
 * renderer; appendIndent hands the Dip to each FixedHeightSpan it creates. The list, paragraph and
 * heading renderers record visitor.length() before calling c(node) and pass that start offset to
 * i(node, length). Paragraph output depends on three helpers that inspect the paragraph's parent
 * and grandparent to decide tightness, the list type and whether spacing is skipped.
 */
package com.meituan.android.markdown.internal.render;

import android.support.annotation.NonNull;

import com.meituan.android.markdown.internal.spans.FixedHeightSpan;
import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.MarkdownTheme.ElementType2;
import com.meituan.robust.ChangeQuickRedirect;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.Prop;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.BulletList;
import org.commonmark.node.Heading;
import org.commonmark.node.ListBlock;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.y;

/**
 * Markwon 节点渲染管理器
 */
public class MarkdownNodeVisitor {
    public static final String TAG = "VisitorManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 段落所在列表类型的 Prop Key
    public static final Prop<MarkdownTheme.ElementType2> LIST_CONTEXT_KEY =
            Prop.of("list-context-tag");

    public MarkdownTheme theme;
    /**
     * Not read directly here; appendIndent passes it to every FixedHeightSpan it creates.
     */
    public io.noties.markwon.utils.Dip spannableBuilder;

    public MarkdownNodeVisitor(MarkdownTheme theme, io.noties.markwon.utils.Dip spannableBuilder) {
        this.theme = theme;
        this.spannableBuilder = spannableBuilder;
    }

    /**
     * BulletList 渲染器
     */
    public MarkwonVisitor.NodeVisitor<BulletList> createBulletListRenderer() {
        return new MarkwonVisitor.NodeVisitor<BulletList>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull BulletList node) {
                // Captured before the children are visited, so i(node, length) receives the offset
                // where this list's output begins.
                int length = visitor.length();
                visitor.o();
                visitor.c(node);
                visitor.i(node, length);
                // The spacer uses the UNORDERED_LIST marginBottom; a zero or negative value adds
                // nothing, because appendIndent returns early.
                if (visitor.y(node)) {
                    visitor.o();
                    ElementStyle style = theme.getStyle(ElementType2.UNORDERED_LIST);
                    appendIndent(visitor, style.marginBottom);
                }
            }
        };
    }

    public static Prop<MarkdownTheme.ElementType2> getListContextKey() {
        return LIST_CONTEXT_KEY;
    }

    /**
     * OrderedList 渲染器
     */
    public MarkwonVisitor.NodeVisitor<OrderedList> createOrderedListRenderer() {
        return new MarkwonVisitor.NodeVisitor<OrderedList>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull OrderedList node) {
                int length = visitor.length();
                visitor.o();
                visitor.c(node);
                visitor.i(node, length);
                if (visitor.y(node)) {
                    visitor.o();
                    ElementStyle style = theme.getStyle(ElementType2.ORDERED_LIST);
                    appendIndent(visitor, style.marginBottom);
                }
            }
        };
    }

    /**
     * Paragraph 渲染器
     */
    public MarkwonVisitor.NodeVisitor<Paragraph> createListItemRenderer() {
        return new MarkwonVisitor.NodeVisitor<Paragraph>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull Paragraph node) {
                // True only when the grandparent is a ListBlock whose q() is true; tight
                // paragraphs skip every o() call and all paragraph spacing below.
                boolean isTightListItem = isTightList(node);
                if (!isTightListItem) {
                    visitor.o();
                }
                int length = visitor.length();
                visitor.c(node);
                CoreProps.f.h(visitor.h(), isTightListItem);
                // Null for a paragraph whose grandparent is neither a BulletList nor an
                // OrderedList, which leaves LIST_CONTEXT_KEY unset.
                MarkdownTheme.ElementType2 listType = getListType(node);
                if (listType != null) {
                    getListContextKey().h(visitor.h(), listType);
                }
                visitor.i(node, length);
                if (!isTightListItem && visitor.y(node)) {
                    visitor.o();
                }
                // Applies the same guard as the block above. For example, a loose-list paragraph
                // whose parent has no g() sibling gets no PARAGRAPH spacer, while a top-level
                // paragraph gets one whenever its marginBottom is positive.
                if (!isTightListItem && visitor.y(node)) {
                    if (!isLastInTightList(node)) {
                        ElementStyle style = theme.getStyle(ElementType2.PARAGRAPH);
                        appendIndent(visitor, style.marginBottom);
                    }
                }
            }
        };
    }

    /**
     * Heading 渲染器
     */
    public MarkwonVisitor.NodeVisitor<Heading> createHeadingRenderer() {
        return new MarkwonVisitor.NodeVisitor<Heading>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull Heading node) {
                // Unlike the list renderers, o() runs before the length is captured, so the
                // recorded start follows whatever o() appends.
                visitor.o();
                int length = visitor.length();
                visitor.c(node);
                CoreProps.d.h(visitor.h(), node.q());
                visitor.i(node, length);
                if (visitor.y(node)) {
                    visitor.o();
                    // Levels 1 and 2 map to H1 and H2. Every other value, such as 4, 6 or 0, falls
                    // back to the H3 style.
                    ElementStyle style = getHeadingStyle(node.q());
                    appendIndent(visitor, style.marginBottom);
                }
            }
        };
    }

    /**
     * 将节点渲染为换行符
     */
    public MarkwonVisitor.NodeVisitor<y> createLineBreakRenderer() {
        return new MarkwonVisitor.NodeVisitor<y>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull y node) {
                // Writes a single '\n' through w() and attaches no span and no theme spacing.
                visitor.w().append('\n');
            }
        };
    }

    // ================== 辅助方法 ==================

    /**
     * 判断段落是否位于紧凑列表中
     */
    public final boolean isTightList(@NonNull Paragraph node) {
        // Returns false when there is no parent or when the grandparent is not a ListBlock, for
        // example for a paragraph at the document root.
        Node parent = node.h();
        if (parent != null) {
            Node grandParent = parent.h();
            if (grandParent instanceof ListBlock) {
                return ((ListBlock) grandParent).q();
            }
        }
        return false;
    }

    /**
     * 获取段落所在列表的类型
     */
    public final ElementType2 getListType(@NonNull Paragraph node) {
        Node parent = node.h();
        if (parent != null) {
            Node grandParent = parent.h();
            // BulletList is checked before OrderedList, and any other grandparent yields null.
            if (grandParent instanceof BulletList) {
                return ElementType2.UNORDERED_LIST;
            }
            if (grandParent instanceof OrderedList) {
                return ElementType2.ORDERED_LIST;
            }
        }
        return null;
    }

    /**
     * 判断列表中的段落是否跳过段落间距（所在项为最后一项，或后面紧跟段落）
     */
    public final boolean isLastInTightList(@NonNull Paragraph node) {
        // Does not consult the list's q() flag. Inside a ListBlock it is true when the parent has
        // no g() or when the paragraph's own g() is a Paragraph.
        Node parent = node.h();
        if (parent == null) return false;
        Node grandParent = parent.h();
        if (grandParent instanceof ListBlock) {
            return parent.g() == null || node.g() instanceof Paragraph;
        }
        return false;
    }

    /**
     * 获取标题样式
     */
    public final ElementStyle getHeadingStyle(int level) {
        if (level == 1) return theme.getStyle(ElementType2.H1);
        if (level == 2) return theme.getStyle(ElementType2.H2);
        return theme.getStyle(ElementType2.H3);
    }

    /**
     * 追加固定高度的间距 Span
     */
    public final void appendIndent(MarkwonVisitor visitor, int selectedSize) {
        // Zero or negative sizes return before anything is written, so no empty span or stray
        // space is added.
        if (selectedSize <= 0) return;
        int start = visitor.length();
        // A single space gives the span a character to cover; because start is read before the
        // append, the span range begins at that space.
        visitor.w().f(" ");
        visitor.setSpans(start, new FixedHeightSpan(selectedSize, spannableBuilder));
    }
}
