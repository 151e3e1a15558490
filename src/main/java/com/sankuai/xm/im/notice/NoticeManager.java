/*
 * Routes incoming notices to registered NoticeListener instances. handleNotice wraps one notice
 * into a list and hands it to dispatchNotices. dispatchNotices gets the listener registry from a
 * lazily built IdleTaskScheduler and passes the whole batch to each listener. The scheduler is
 * shared state created once under the lock; init configures it when a config is given, and
 * dispatch also creates it on demand.
 */
package com.sankuai.xm.im.notice;

import com.sankuai.xm.base.component.anno.Component;
import com.sankuai.xm.base.component.BaseConfig2;
import com.sankuai.xm.base.component.ComponentProvider;
import com.sankuai.xm.base.component.EventBus;
import com.sankuai.xm.base.component.IdleTaskScheduler;
import com.sankuai.xm.base.service.CommitGapCollector;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.utils.MessageUtils2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class NoticeManager implements ComponentProvider, EventBus {

    public ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    //监听器
    public Object lock = new Object();
    public volatile IdleTaskScheduler listenerService = null;

    public NoticeManager() {
    }

    /**
     * Lazily creates the scheduler with double-checked locking; the field is volatile, so
     * a fully constructed scheduler is visible across threads.
     */
    public IdleTaskScheduler getListenerService() {
        if (listenerService == null) {
            synchronized (lock) {
                if (listenerService == null) {
                    // dispatchNotices casts getService() to CommitGapCollector, so it depends on
                    // the scheduler being built with that class.
                    listenerService = new IdleTaskScheduler<>(CommitGapCollector.class, "mListenerSvc", this);
                }
            }
        }
        return listenerService;
    }

    @Override
    public <T> T getComponent(String key, Class<T> clazz, BaseConfig2 config2) {
        if (clazz.isInstance(null)) {
            return clazz.cast(null);
        }

        return null;
    }

    @Override
    public void init(BaseConfig2 config2) {
        // A null config skips init, though dispatch can still create the scheduler later.
        if (config2 != null) {
            getListenerService().init(config2);
        }
    }

    public void handleNotice(Notice notice) {
        if (notice != null) {
            // Wrapping the notice lets single and batched notices share one dispatch path.
            dispatchNotices(MessageUtils2.wrapSingleNotice(notice));
        }
    }

    public void dispatchNotices(final List<Notice> notices) {
        // A null or empty list returns before the scheduler is created or touched.
        if (CollectionUtils.isEmpty(notices)) {
            return;
        }

        ((CommitGapCollector) getListenerService().getService())
                .getListeners(IMClient.NoticeListener.class).iterate(new CollectionUtils.Visitor<IMClient.NoticeListener>() {

            @Override
            public boolean visit(IMClient.NoticeListener arg) {
                // Every listener receives the same list instance.
                arg.onNoticesReceived(notices);
                return false;
            }
        });
    }
}
