/*
 * Each method checks disposed once without the lock and again inside it. The common path then
 * avoids locking, while the volatile flag keeps every thread's view current.
 */
package disposables;

import java.util.HashSet;

/**
 * Holds disposables and disposes them all at once. After dispose, add disposes what it is given
 * and returns false. remove only takes a disposable out and does not dispose it. mode tells the
 * list-backed kind (0) from the set-backed kind (1); both behave alike here.
 */
public final class CompositeDisposable implements Disposable {
    public final int mode;
    public volatile boolean disposed;
    public HashSet<Disposable> resources = new HashSet<>();

    public CompositeDisposable(int mode) {
        this.mode = mode;
    }

    public final boolean add(Disposable disposable) {
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    // The set keeps a duplicate only once, yet add still returns true.
                    this.resources.add(disposable);
                    return true;
                }
            }
        }
        // Reached only once this is disposed, so a late addition is released at once instead of
        // leaking.
        disposable.dispose();
        return false;
    }

    public final boolean remove(Disposable disposable) {
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            // disposed is checked first because dispose sets resources to null.
            return !this.disposed && this.resources.remove(disposable);
        }
    }

    @Override
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        HashSet<Disposable> set;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            set = this.resources;
            // Clearing the field under the lock hands the set to this call alone; any later call
            // returns at the flag checks.
            this.resources = null;
        }
        // Disposed outside the lock, so a disposable that calls back into this one cannot deadlock.
        for (Disposable disposable : set) {
            disposable.dispose();
        }
    }

    public final boolean isDisposed() {
        return this.disposed;
    }
}
