/*
 * Callback base class whose subclasses react to a receipt print task ending in success or in
 * failure.
 */
package networkstack;

/**
 * What a receipt print task tells when it ends: onPrintFinished once the printer took the receipt,
 * onPrintError when it could not be printed.
 */
public abstract class HttpStack {
    public abstract void onPrintFinished();

    public abstract void onPrintError();
}
