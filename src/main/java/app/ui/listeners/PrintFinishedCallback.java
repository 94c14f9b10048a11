/*
 * An HttpStack subclass used as a print-result callback. onPrintFinished writes a fixed info line,
 * and onPrintError a fixed error line, to the log under the tag Async.OnPrintFinished. Both switch
 * on mode, but every branch of each switch logs the same message, so the output is the same for
 * any mode value.
 */
package app.ui.listeners;

import android.util.Log;

import networkstack.HttpStack;

public final class PrintFinishedCallback extends HttpStack {
    /**
     * Any value outside 0 to 4 falls to default, which logs the same text as the numbered cases.
     */
    public final int mode;
    public final Object payload;

    public PrintFinishedCallback(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public void onPrintFinished() {
        switch (mode) {
            case 0:
                Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                break;
            case 1:
                Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                break;
            case 2:
                Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                break;
            case 3:
                Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                break;
            case 4:
                Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
                break;
            default:
                Log.i("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : Print is finished !");
        }
    }

    @Override
    public void onPrintError() {
        switch (mode) {
            case 0:
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                break;
            case 1:
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                break;
            case 2:
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                break;
            case 3:
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                break;
            case 4:
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
                break;
            default:
                Log.e("Async.OnPrintFinished", "AsyncEscPosPrint.OnPrintFinished : An error occurred !");
        }
    }
}
