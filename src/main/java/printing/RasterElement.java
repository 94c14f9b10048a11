/*
 * Writes an already encoded raster image between an alignment command and a reset to left
 * alignment, so the image's alignment never carries over to the text that follows.
 */
package printing;

import java.io.ByteArrayOutputStream;

import app.internal.TypedHolder;

import escpos.EscCommands;

/**
 * A ready raster image command (GS v 0) of a receipt line, such as a QR code, printed with the
 * line's alignment.
 */
public final class RasterElement implements PrintElement {
    public final TypedHolder column;
    public final String align;
    public final byte[] image;

    public RasterElement(TypedHolder column, String align, byte[] image) {
        this.column = column;
        this.align = align;
        this.image = image;
    }

    @Override
    public int length() {
        // Zero, as the image sits on a line of its own.
        return 0;
    }

    @Override
    public void print(ByteArrayOutputStream out) {
        // align is the line's alignment name, turned into its command by EscCommands.align.
        byte[] alignment = EscCommands.align(align);
        out.write(alignment, 0, alignment.length);
        out.write(image, 0, image.length);
        out.write(EscCommands.TEXT_ALIGN_LEFT, 0, EscCommands.TEXT_ALIGN_LEFT.length);
    }
}
