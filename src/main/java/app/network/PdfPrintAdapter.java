/*
 * Print adapter that passes a document from a content URI to the Android print framework as it is.
 * Both context and fileUri are public fields that must be set before printing starts. onLayout
 * reports a document with an unknown page count named after the app. onWrite copies the URI's
 * bytes into the destination descriptor in 16 KiB chunks and then reports finish, cancel or
 * failure.
 */
package app.network;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.fennotro.R;

public final class PdfPrintAdapter extends PrintDocumentAdapter {
    public Context context;
    public Uri fileUri;

    @Override public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
        if(cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            // A page count of -1 is PrintDocumentInfo.PAGE_COUNT_UNKNOWN, so the framework works
            // the count out itself.
            final PrintDocumentInfo info = new PrintDocumentInfo.Builder(context.getResources().getString(R.string.app_name) + " Document").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(-1).build();
            // The layout is reported as changed only when the attributes differ from the previous
            // ones.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }
    }

    @Override public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        InputStream openInputStream = null;
        OutputStream fileOutputStream = null;
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            openInputStream = contentResolver.openInputStream(fileUri);
            fileOutputStream = new FileOutputStream(destination.getFileDescriptor());
            final byte[] buffer = new byte[16384];
            int read;
            // Copy until the end of the input or until printing is cancelled
            while((read = openInputStream.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
                fileOutputStream.write(buffer, 0, read);
            }
            // Checked again after the loop because cancelling also ends the loop, and a cut-short
            // copy must not be reported as finished.
            if(cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The whole file is written, so every page is reported whatever pageRanges asked
                // for.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch(Exception e) {
            // Any exception, including a null stream from the resolver or an unset context, ends
            // as a write failure carrying the exception's message.
            callback.onWriteFailed(e.getMessage());
            e.printStackTrace();
        } finally {
            // Each stream is closed only if it was opened; a close error is just logged, since the
            // callback has already been called by this point.
            try {
                if(openInputStream != null) {
                    openInputStream.close();
                }
                if(fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
}
