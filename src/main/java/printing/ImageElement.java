/*
 * Turns a Base64 image into printer raster bytes. It decodes the data, shrinks the image to the
 * printer's dot width while keeping the aspect ratio, and converts it with
 * EscCommands.bitmapToRaster. A RasterElement then writes the alignment, the image and a return to
 * left alignment. The width is read through the column holder's first element, which must be a
 * ReceiptColumnLine.
 */
package printing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import androidx.recyclerview.widget.ReceiptColumnLine;

import app.internal.TypedHolder;

import errors.PrintEncodingException;

import escpos.EscCommands;
import escpos.PrinterMetrics;

/**
 * An &lt;img&gt; of a receipt line: a Base64 image file (PNG, JPEG ...), narrowed to the paper
 * width when wider and printed as a raster image with the line's alignment.
 */
public final class ImageElement implements PrintElement {
    public final TypedHolder column;
    public final String align;
    public final String base64;

    public ImageElement(TypedHolder column, String align, String base64) {
        this.column = column;
        this.align = align;
        this.base64 = base64;
    }

    @Override
    public int length() {
        // Zero, because the image takes lines of its own and no text width.
        return 0;
    }

    @Override
    public void print(ByteArrayOutputStream out) throws PrintEncodingException {
        Bitmap bitmap;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null for bytes that are no image; both cases end in the same
            // exception below.
            byte[] data = Base64.decode(base64.trim(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            throw new PrintEncodingException("Unable to read the receipt image");
        }
        PrinterMetrics metrics = ((ReceiptColumnLine) column.first).e.metrics;
        int maxWidth = metrics.getWidthDots();
        // Images no wider than the paper keep their size; an image is never enlarged.
        if (bitmap.getWidth() > maxWidth) {
            // The height is scaled by the same factor: a 1000x500 image on a 384-dot printer
            // becomes 384x192.
            int height = Math.round((float) bitmap.getHeight() * maxWidth / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        new RasterElement(column, align, EscCommands.bitmapToRaster(bitmap)).print(out);
    }
}
