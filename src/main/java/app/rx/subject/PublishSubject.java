/*
 * Multicasts values to Observers and also gives each new subscriber the latest stored value. b
 * stores a value and bumps index under the write lock, then passes both to each
 * SubjectSubscription in the copy-on-write subscribers array. d adds a subscription by
 * compare-and-set, reads index and value under the read lock, and replays that value. onComplete
 * and onError record the first terminal signal in terminal, swap the array for TERMINATED and push
 * the notification, so later subscribers receive the stored signal directly.
 */
package app.rx.subject;

import app.rx.Observer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.rx.ExceptionHelper;
import app.rx.ErrorNotification;
import app.rx.NotificationLite;

public final class PublishSubject extends SubjectBase {

    /**
     * Both arrays are empty but are distinct objects, and they are compared by identity, so a
     * subject with no subscribers is told apart from a terminated one.
     */
    public static final SubjectSubscription[] EMPTY_SUBSCRIPTIONS = new SubjectSubscription[0];
    public static final SubjectSubscription[] TERMINATED = new SubjectSubscription[0];
    public static final Object[] EMPTY_VALUES = null;

    /**
     * Never changed in place: each add or removal builds a new array and installs it by
     * compareAndSet, so b can iterate a snapshot without locking.
     */
    public final AtomicReference<SubjectSubscription[]> subscribers;
    public final AtomicReference<Throwable> terminal;
    /**
     * Null until the first value, in which case d replays nothing; after termination it holds the
     * completion or error notification.
     */
    public final AtomicReference<Object> value;

    public final Lock readLock;
    public final Lock writeLock;

    public long index;

    public PublishSubject() {
        ReadWriteLock rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        subscribers = new AtomicReference<SubjectSubscription[]>(EMPTY_SUBSCRIPTIONS);
        value = new AtomicReference<Object>();
        terminal = new AtomicReference<Throwable>();
    }

    @Override
    public void a(app.rx.Disposable d) {
        if (terminal.get() != null) {
            d.c();
        }
    }

    @Override
    public void b(final Object t) {
        app.rx.ObjectHelper.a(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");

        if (terminal.get() != null) {
            return;
        }

        // new subscribers read index and value under the read lock
        writeLock.lock();
        try {
            index++;
            value.lazySet(t);
        } finally {
            writeLock.unlock();
        }
        // Each subscription skips the index it already replayed in d. Example: a subscriber that
        // read index 5 with value v5 ignores emitNext(5, v5) but delivers emitNext(6, v6).
        for (SubjectSubscription subscription : subscribers.get()) {
            subscription.emitNext(index, t);
        }
    }

    @Override
    public void d(final Observer observer) {
        SubjectSubscription ps = new SubjectSubscription(observer, this);
        observer.a(ps);

        while (true) {
            SubjectSubscription[] a = subscribers.get();
            if (a == TERMINATED) {
                break;
            }

            int len = a.length;
            SubjectSubscription[] b = new SubjectSubscription[len + 1];
            java.lang.System.arraycopy(a, 0, b, 0, len);
            b[len] = ps;

            if (subscribers.compareAndSet(a, b)) {

                // A cancellation during observer.a ran removeSubscription before the add and found
                // nothing to remove, so the subscription is removed again here.
                if (ps.cancelled) {
                    removeSubscription(ps);
                } else {
                    if (ps.cancelled) {
                        return;
                    }
                    Object current;
                    synchronized (ps) {
                        if (ps.cancelled) {
                            return;
                        }
                        if (ps.initialized) {
                            return;
                        }

                        PublishSubject subject = ps.subject;
                        Lock lock = subject.readLock;
                        lock.lock();
                        try {
                            ps.startIndex = subject.index;
                            current = subject.value.get();
                        } finally {
                            lock.unlock();
                        }

                        // While the stored value is replayed, emitting stays true, so values
                        // arriving from b are queued; drainQueue then delivers them after it, in
                        // order.
                        ps.emitting = current != null;
                        ps.initialized = true;
                    }
                    if (current != null) {
                        // test returns true for a terminal notification or a cancelled
                        // subscription, which ends the call without draining.
                        if (ps.test(current)) {
                            return;
                        }
                        ps.drainQueue();
                    }
                }
                return;
            }
        }

        // Late subscriber: the stored terminal signal is replayed. terminal holds ExceptionHelper.a after
        // onComplete and the exception after onError.
        Throwable ex = terminal.get();
        if (ex == ExceptionHelper.a) {
            observer.onComplete();
        } else {
            observer.onError(ex);
        }
    }

    /**
     * Removes ps by identity in a copy-on-write retry loop. Example: removing s1 from [s0, s1, s2]
     * copies s0 and then s2, giving [s0, s2]. An empty or TERMINATED array, or an absent ps,
     * leaves the array as it is.
     */
    public final void removeSubscription(SubjectSubscription ps) {
        for (; ; ) {
            SubjectSubscription[] a = subscribers.get();
            int len = a.length;
            if (len == 0) {
                return;
            }

            int j = -1;
            for (int i = 0; i < len; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            SubjectSubscription[] b;
            if (len == 1) {
                b = EMPTY_SUBSCRIPTIONS;
            } else {
                b = new SubjectSubscription[len - 1];
                java.lang.System.arraycopy(a, 0, b, 0, j);
                java.lang.System.arraycopy(a, j + 1, b, j, len - j - 1);
            }
            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @Override
    public void onComplete() {
        // Only the first terminal call passes this compareAndSet; later onComplete calls do
        // nothing.
        if (terminal.compareAndSet(null, ExceptionHelper.a)) {
            Object value = NotificationLite.COMPLETE;

            SubjectSubscription[] a = subscribers.getAndSet(TERMINATED);
            if (a != TERMINATED) {
                writeLock.lock();
                try {
                    index++;
                    this.value.lazySet(value);
                } finally {
                    writeLock.unlock();
                }
            }

            // The completion marker goes through emitNext like a value, so a subscriber that is
            // still replaying queues it behind earlier values.
            for (SubjectSubscription s : a) {
                s.emitNext(index, value);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        app.rx.ObjectHelper.a(e, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");

        // ErrorNotification wraps e so that SubjectSubscription.test can tell it apart from an
        // ordinary value and unwrap it.
        if (terminal.compareAndSet(null, e)) {
            Object value = new ErrorNotification(e);

            SubjectSubscription[] a = subscribers.getAndSet(TERMINATED);
            if (a != TERMINATED) {
                writeLock.lock();
                try {
                    index++;
                    this.value.lazySet(value);
                } finally {
                    writeLock.unlock();
                }
            }

            for (SubjectSubscription s : a) {
                s.emitNext(index, value);
            }
        } else {
            // A second error cannot reach subscribers, so it is passed to app.rx.RxJavaPlugins.y.
            app.rx.RxJavaPlugins.y(e);
        }
    }
}
