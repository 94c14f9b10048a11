/*
 * Hands a FontResult on to whoever waits for it: kind 0 passes it to the ProfileHolder held in
 * arg, and any other kind treats arg as a String key and drains the consumers queued under that
 * key in FontRequestQueue. accept() only casts its argument and forwards to deliver().
 */
package app.work;

import androidx.collection.SimpleArrayMap;

import function.ResultConsumer;

import support.ProfileHolder;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultConsumer {
    // Selects how deliver() hands on the result.
    public final int kind;
    /**
     * Either the ProfileHolder (kind 0) or the String key into the pending map (other kinds).
     */
    public final Object arg;

    public ResultDispatcher(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void accept(Object result) {
        switch (this.kind) {
            case 0:
                deliver((FontResult) result);
                return;
            default:
                deliver((FontResult) result);
                return;
        }
    }

    public final void deliver(FontResult message) {
        switch (this.kind) {
            case 0:
                FontResult message2 = message;
                // A null result reaches the holder as FontResult(-3); the queued consumers in the
                // other branch get null unchanged.
                if (message == null) {
                    message2 = new FontResult(-3);
                }
                ((ProfileHolder) this.arg).onResult(message2);
                return;
            default:
                Object lock = FontRequestQueue.lock;
                ArrayList arrayList;
                synchronized (lock) {
                    SimpleArrayMap pendingMap = FontRequestQueue.pending;
                    // Taking the list and removing the key happen under one lock, so a second
                    // delivery for the key finds no list unless one was added again, and returns
                    // without notifying anyone.
                    arrayList = (ArrayList) pendingMap.getOrDefault((String) this.arg, null);
                    if (arrayList == null) {
                        return;
                    }
                    pendingMap.remove((String) this.arg);
                }
                // The waiting callbacks are notified outside the lock.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((ResultConsumer) arrayList.get(i)).accept(message);
                }
                return;
        }
    }
}
