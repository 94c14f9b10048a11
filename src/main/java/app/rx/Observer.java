/*
 * Four callbacks cover a stream's subscription, each of its values, its failure and its normal
 * end.
 */
package app.rx;

import app.rx.Disposable;

/**
 * Receives a stream: a is called first with the handle that cancels it, then b once per value,
 * and at most one of onError and onComplete ends it.
 */
public interface Observer {
    void a(Disposable disposable);

    void b(Object value);

    void onError(Throwable error);

    void onComplete();
}
