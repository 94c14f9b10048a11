/*
 * Pages are real Page objects on a blank bitmap, so app drawing code runs unchanged. finishPage
 * records each page's info, and the written output depends only on how many pages were finished.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the platform's native PDF writer, which Robolectric lacks: pages draw on a bitmap
 * canvas of the page's size and the document writes a one-line PDF header naming its page count.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        // One bitmap is allocated per page at the page's size; a zero or negative width or height
        // makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
        // Page has no public constructor, so it is built through reflection with the canvas and
        // the page info.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ReflectionHelpers.ClassParameter.from(Canvas.class, canvas),
                ReflectionHelpers.ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Only finished pages are counted; a page that was started but never finished is left out.
        pages.add(page.getInfo());
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Two finished pages, for example, give the single line "%PDF-1.4 pages 2" followed by a
        // newline.
        out.write(("%PDF-1.4 pages " + pages.size() + "\n").getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // This is the live list, so later pages also appear in a list taken earlier.
        return pages;
    }

    /**
     * Closing does nothing, and the recorded pages stay in the list.
     */
    @Implementation
    protected void close() {
    }
}
