package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

/**
 * A message view bound to a MessageEntity: a check box for edit mode beside the content, which is
 * the subclass's layout or, with none, the view its extra adapter builds. Taps go to the session's
 * message click listener first and to handleClick when it does not take them.
 */
public abstract class BaseCommonView<M extends Message2, A extends IExtraAdapter<M>> extends LinearLayout {

    /** Takes taps on message views before the view's own handling; true when it took the tap. */
    public interface MessageClickListener {
        boolean onClick(BaseCommonView view, MessageEntity entity);

        boolean onLongClick(BaseCommonView view, MessageEntity entity);
    }

    /** The listener of a view the session gave none: it takes no tap. */
    public static final MessageClickListener NO_CLICK_LISTENER = new MessageClickListener() {
        @Override
        public boolean onClick(BaseCommonView view, MessageEntity entity) {
            return false;
        }

        @Override
        public boolean onLongClick(BaseCommonView view, MessageEntity entity) {
            return false;
        }
    };

    public Context context;
    /** The view's name in click reports and logs. */
    public String tag;
    public CheckBox checkBox;
    /** The content: the subclass's layout, or the container of the extra adapter's view. */
    public View contentView;
    public MessageEntity entity;
    public IExtraAdapter extraAdapter;
    public MessageClickListener messageClickListener = NO_CLICK_LISTENER;
    public boolean extraAttached;

    /**
     * Pairs the adapter the session gave (may be null) with the view type's default, which stands in
     * when the session gave none.
     */
    public class ExtraMsgAdapterDecorator<T extends IExtraAdapter> {
        public final T adapter;
        public final T defaultAdapter;

        public ExtraMsgAdapterDecorator(T adapter, T defaultAdapter) {
            this.adapter = adapter;
            this.defaultAdapter = defaultAdapter;
        }

        public T getDelegate() {
            return adapter != null ? adapter : defaultAdapter;
        }
    }

    public BaseCommonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        this.tag = getClass().getSimpleName();
        setOrientation(HORIZONTAL);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(GONE);
        addView(checkBox);
        if (getContentLayoutResourceId() != 0) {
            contentView = LayoutInflater.from(context).inflate(getContentLayoutResourceId(), this, false);
        } else {
            contentView = new FrameLayout(context);
        }
        addView(contentView);

        setOnTouchListener(new EditModeTouchListener(this));
        checkBox.setOnCheckedChangeListener(new MessageCheckedChangeListener(this));
        contentView.setOnClickListener(new ContentClickListener(this));
        contentView.setOnLongClickListener(new ContentLongClickListener(this));
    }

    /** The content layout; 0 when the extra adapter's view is the content. */
    public abstract int getContentLayoutResourceId();

    /** The adapter the view works with, made from the one the session gives (the list that would hand one in is out). */
    public IExtraAdapter adaptExtra(IExtraAdapter adapter) {
        return adapter;
    }

    /** Puts the extra adapter's view into the content; runs once, on the first message bound. */
    public void attachExtraView(View container, MessageEntity messageEntity) {
    }

    public MessageEntity getMessage() {
        return entity;
    }

    /** Shows the message: its check box in edit mode, and the extra view made on the first bind. */
    public void bindMessage(MessageEntity messageEntity) {
        this.entity = messageEntity;
        SessionHelper helper = SessionHelper.get(context);
        checkBox.setVisibility(helper != null && helper.isEditMode() ? VISIBLE : GONE);
        checkBox.setChecked(messageEntity.checked);
        if (!extraAttached) {
            extraAttached = true;
            attachExtraView(contentView, messageEntity);
        }
    }

    /** A tap on the content that no listener took. */
    public void handleClick(View view) {
    }
}
