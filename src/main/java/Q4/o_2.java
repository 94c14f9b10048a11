package Q4;

import S4.b_2;

/**
 * Receives a stream: a is called first with the handle that cancels it, then b once per value,
 * and at most one of onError and onComplete ends it.
 */
public interface o_2 {
    void a(b_2 disposable);

    void b(Object value);

    void onError(Throwable error);

    void onComplete();
}
