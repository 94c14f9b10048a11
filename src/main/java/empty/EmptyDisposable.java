/*
 * One shared instance; dispose does nothing, so repeated calls change nothing.
 */
package empty;

import disposables.Disposable;

/**
 * Returned where nothing was scheduled, so there is nothing to dispose.
 */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
