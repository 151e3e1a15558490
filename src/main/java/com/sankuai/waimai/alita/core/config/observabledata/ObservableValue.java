package com.sankuai.waimai.alita.core.config.observabledata;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 代表一个可设置、改变，和通知监听的值。
 * 观察者可被添加到被观察值来接收更新通知。
 *
 * @param <T> 可观察值所实际引用的类型
 */
public abstract class ObservableValue<T> {

    public T value;
    /**
     * Observers here are never dropped automatically; without removeObserver() or clear, the
     * observable keeps them alive.
     */
    public CopyOnWriteArrayList<Observer2> observers;// 强引用持有，需主动移除
    public CopyOnWriteArrayList<WeakReference<Observer2>> weakObservers;

    /**
     * 构造函数
     */
    public ObservableValue() {
        observers = new CopyOnWriteArrayList<>();
        weakObservers = new CopyOnWriteArrayList<>();
    }

    /**
     * 将一个观察者添加到列表中
     *
     * @param observer 观察者
     */
    public synchronized void addObserver(@NonNull Observer2 observer) {
        // Duplicates are skipped by equals(), so adding the same observer twice still gives one
        // update per change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 将一个观察者添加到 list 中并立即调用其通知
     * 注意，观察者的 update() 将在 addObserver() 之后立即被调用
     *
     * @param observer 观察者
     */
    public synchronized void addObserverAndNotify(@NonNull Observer2 observer) {
        if (observer != null) {
            addObserver(observer);
            // The new observer receives the current value with a null old value, even when the
            // value is null.
            observer.update(value, null);
        }
    }

    /**
     * 将弱引用观察者添加到列表中
     *
     * @param observer 观察者
     */
    public synchronized void addWeakObserver(@NonNull Observer2 observer) {
        if (observer != null) {
            boolean contains = false;
            // Identity comparison, not equals(): two distinct but equal observers are both kept.
            // Entries whose referent was collected stay in the list.
            for (WeakReference<Observer2> obs : weakObservers) {
                if (observer == obs.get()) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                WeakReference<Observer2> ref = new WeakReference<>(observer);
                weakObservers.add(ref);
            }
        }
    }

    /**
     * 将弱引用观察者添加到 list 中并立即调用其通知
     * 注意，观察者的 update() 将在 addWeakObserver() 之后立即被调用
     *
     * @param observer 观察者
     */
    public synchronized void addWeakObserverAndNotify(@NonNull Observer2 observer) {
        if (observer != null) {
            addWeakObserver(observer);
            observer.update(value, null);
        }
    }

    /**
     * 清空所有监听者
     */
    public synchronized void clearAllObservers() {
        clearObservers();
        clearWeakObservers();
    }

    /**
     * 清除所有强引用监听者
     */
    public synchronized void clearObservers() {
        observers.clear();
    }

    /**
     * 清除所有弱引用监听者
     */
    public synchronized void clearWeakObservers() {
        weakObservers.clear();
    }

    /**
     * 当一个可观察的值发生改变时触发，且在 setValue() 中被调用。
     * 任何监听该可观察值的监听者将被通知。
     *
     * @param newValue 改变后的值
     * @param oldValue 改变前的值
     */
    public synchronized void notifyObservers(T newValue, T oldValue) {
        for (Observer2 observer : observers) {
            if (observer != null) {
                observer.update(newValue, oldValue);
            }
        }
    }

    /**
     * 当一个可观察的值发生改变时触发，且在 setValue() 中被调用。
     * 任何仍存活的弱引用监听者将被通知。
     *
     * @param newValue 改变后的值
     * @param oldValue 改变前的值
     */
    public synchronized void notifyWeakObservers(T newValue, T oldValue) {
        // Cleared references are only skipped here; they are pruned only by removeWeakObserver().
        for (WeakReference<Observer2> obsWref : weakObservers) {
            if (obsWref != null) {
                Observer2 observer = obsWref.get();
                if (observer != null) {
                    observer.update(newValue, oldValue);
                }
            }
        }
    }

    /**
     * 从列表中移除一个监听者
     *
     * @param observer 观察者
     */
    public synchronized void removeObserver(@NonNull Observer2 observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * 从弱引用列表中移除一个监听者
     * 注意：也移除已经被移出引用的对象
     *
     * @param observer 观察者
     */
    public synchronized void removeWeakObserver(@NonNull Observer2 observer) {
        if (observer != null) {
            for (WeakReference<Observer2> obsWref : weakObservers) {
                Observer2 obs = obsWref.get();
                if (obs == observer) {
                    // Removing while iterating is allowed because the copy-on-write iterator walks
                    // a snapshot taken when the loop started.
                    weakObservers.remove(obsWref);
                }
                if (obs == null) {
                    weakObservers.remove(obsWref);// 移除已经移出引用的值，以防止泄露
                }
            }
        }
    }

    /**
     * 返回当前的值
     *
     * @return 当前值
     */
    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * 判断两个值是否相等。由 setValue() 内部调用，用来决定是否在值设置时通知观察者
     *
     * @param x 第一个对象
     * @param y 第二个对象
     * @return 两个对象相等，则返回 true，否则返回 false
     */
    public abstract boolean valuesEqual(T x, T y);

    /**
     * 返回提供值属性的副本，使其可以在观察者之间共享。
     * 默认，仅仅返回当前值，但是子类可以重写此方法来提供值的副本。
     *
     * @param x 原值
     * @return x
     */
    public T copyValue(T x) {
        // The old value passed to observers is this result; with the default it is the same object
        // as the stored value.
        return x;
    }

    /**
     * 设置新值；若新值与当前值不相等，则通知观察者
     * 若一个 observer2 及其子类修改某观察值，请特别注意可能出现的无限循环
     */
    public synchronized void setValue(@Nullable T newValue) {
        if (!valuesEqual(value, newValue)) {
            // Observers run before value is assigned, so during update() getValue() still returns
            // the old value; an observer calling setValue() re-enters this lock on the same thread
            // and can loop.
            T oldValue = copyValue(value);
            notifyObservers(newValue, oldValue);
            notifyWeakObservers(newValue, oldValue);
        }
        // Assigned even when valuesEqual() is true, so a different but equal instance replaces the
        // stored one without notifying anyone.
        value = newValue;
    }

    // region: 被改变时调用的对象。
    public interface Observer2<U> {
        /**
         * 由被监听值的 setValue() 调用
         *
         * @param newValue 新值
         * @param oldValue 旧值
         */
        void update(U newValue, U oldValue);
    }
}
// endregion:
