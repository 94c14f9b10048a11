/*
 * Connects one Observer to a PublishSubject and keeps its deliveries in order. While the replay in
 * PublishSubject.d or a drain is running, emitNext appends values under this object's monitor to a
 * chunked queue, which drainQueue empties. Once a value is handed over with nothing running,
 * fastPath is set and later calls go straight to test without the monitor. test passes a value to
 * the observer's b, onComplete or onError, and c cancels and removes the subscription.
 */
package app.rx.subject;

import app.rx.Observer;

import app.rx.Disposable;
import app.rx.Predicate;

import app.rx.AppendOnlyLinkedArrayList;

import app.rx.ErrorNotification;
import app.rx.NotificationLite;

public final class SubjectSubscription implements Disposable, Predicate {
    public final Observer downstream;
    public final PublishSubject subject;
    public boolean emitting;
    public boolean fastPath;
    public AppendOnlyLinkedArrayList queue;
    public boolean initialized;
    /**
     * Volatile because emitNext, drainQueue and PublishSubject.d read it outside the monitor.
     */
    public volatile boolean cancelled;
    public long startIndex;

    public SubjectSubscription(Observer downstream, PublishSubject subject) {
        this.downstream = downstream;
        this.subject = subject;
    }

    /**
     * Takes the whole queue under the monitor and clears it, so new values start a fresh list.
     * emitting is cleared only once nothing is queued, which returns emitNext to direct delivery.
     */
    public final void drainQueue() {
        outer:
        while (!this.cancelled) {
            AppendOnlyLinkedArrayList queue;
            synchronized (this) {
                queue = this.queue;
                if (queue == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            // the last slot of each chunk links to the next chunk
            Object[] head = (Object[]) queue.c;
            int length = queue.a;
            while (true) {
                if (head != null) {
                    for (int i = 0; i < length; i++) {
                        Object value = head[i];
                        if (value == null) {
                            break;
                        }
                        if (test(value)) {
                            continue outer;
                        }
                    }
                    head = (Object[]) head[length];
                } else {
                    break;
                }
            }
        }
    }

    public final void emitNext(long index, Object value) {
        if (this.cancelled) {
            return;
        }
        if (!this.fastPath) {
            synchronized (this) {
                if (this.cancelled) {
                    return;
                }
                // The value at this index was already replayed by PublishSubject.d, so it is
                // dropped.
                if (this.startIndex == index) {
                    return;
                }
                if (this.emitting) {
                    AppendOnlyLinkedArrayList append = this.queue;
                    if (append == null) {
                        append = new AppendOnlyLinkedArrayList();
                        this.queue = append;
                    }
                    int length = append.a;
                    int index2 = append.b;
                    // A full tail chunk gets a successor, one slot longer than the chunk length,
                    // linked from the tail's last slot. Example with length 4: slots 0 to 3 hold
                    // values, and the fifth value goes to slot 0 of a new chunk referenced from
                    // slot 4.
                    if (index2 == length) {
                        Object[] objs = new Object[length + 1];
                        ((Object[]) append.d)[length] = objs;
                        append.d = objs;
                        index2 = 0;
                    }
                    ((Object[]) append.d)[index2] = value;
                    append.b = index2 + 1;
                    return;
                }
                // A value that arrives before the replay in PublishSubject.d sets initialized, so
                // that replay returns without sending the older stored value.
                this.initialized = true;
            }
            this.fastPath = true;
        }
        test(value);
    }

    @Override
    public final void c() {
        if (!this.cancelled) {
            this.cancelled = true;
            this.subject.removeSubscription(this);
        }
    }

    @Override
    public final boolean test(Object value) {
        // Returns false only after passing a plain value to downstream.b; true, after completion,
        // error or cancellation, tells callers to stop.
        if (!this.cancelled) {
            Observer observer = this.downstream;
            if (value == NotificationLite.COMPLETE) {
                observer.onComplete();
            } else if (value instanceof ErrorNotification) {
                observer.onError(((ErrorNotification) value).a);
            } else {
                observer.b(value);
                return false;
            }
        }
        return true;
    }
}
