/*
 * Wraps a file URI in a print adapter and starts a print job through the system PrintManager. The
 * class keeps no state of its own.
 */
package files;

import android.content.Context;
import android.net.Uri;
import android.print.PrintManager;

import app.network.PdfPrintAdapter;

import com.fennotro.R;

/**
 * Hands a saved receipt PDF to the Android print framework (PdfPrintAdapter copies its bytes), so
 * the user can print it or, with the system's "Save as PDF" printer, keep it. context must be an
 * activity.
 */
public final class FileOpener {

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private FileOpener() {
    }

    public static void openFile(Context context, Uri uri) {
        PdfPrintAdapter adapter = new PdfPrintAdapter();
        adapter.context = context;
        adapter.fileUri = uri;
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The job name is the app name followed by " Document". Passing null attributes leaves the
        // paper and other settings to the print dialog.
        printManager.print(context.getResources().getString(R.string.app_name) + " Document", adapter, null);
    }

    /** The same as openFile. */
    public static void open(Context context, Uri uri) {
        openFile(context, uri);
    }
}
