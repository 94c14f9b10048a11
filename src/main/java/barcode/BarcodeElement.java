/*
 * Turns a parsed barcode tag into ESC/POS bytes. The constructor checks the attributes and
 * converts them to printer codes: type to a GS k system number, height from millimetres to dots
 * through the line's style metrics, and text to a GS H position. print then writes the alignment,
 * height, text position and the data with its length, and ends by going back to left alignment.
 * length returns 0, so the barcode takes no character width in its column.
 */
package barcode;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import androidx.recyclerview.widget.ReceiptColumnLine;

import app.internal.TypedHolder;

import errors.PrintEncodingException;
import errors.PrintParserException;

import escpos.EscCommands;

import printing.PrintElement;

/**
 * A &lt;barcode&gt; of a receipt line, drawn by the printer itself (GS k) with the line's
 * alignment. Attributes: type ean13 (the default), ean8, upca, upce or 128; height in millimetres
 * (10 by default); text below (the default), above or none for the human-readable digits.
 */
public final class BarcodeElement implements PrintElement {
    public final TypedHolder column;
    public final String align;
    public final int type;
    public final int heightDots;
    public final int textPosition;
    public final String data;

    public BarcodeElement(TypedHolder column, String align, Hashtable<String, String> attributes, String data)
            throws PrintParserException {
        this.column = column;
        this.align = align;
        this.data = data.trim();
        // A missing type means ean13; an unknown name throws. The codes are GS k values of the
        // form that takes a length byte before the data, as print writes it.
        switch (attributes.containsKey("type") ? attributes.get("type") : "ean13") {
            case "ean13":
                type = 67;
                break;
            case "ean8":
                type = 68;
                break;
            case "upca":
                type = 65;
                break;
            case "upce":
                type = 66;
                break;
            case "128":
                type = 73;
                break;
            default:
                throw new PrintParserException("Invalid barcode attribute : type");
        }
        float heightMm = 10F;
        if (attributes.containsKey("height")) {
            try {
                heightMm = Float.parseFloat(attributes.get("height"));
            } catch (NumberFormatException e) {
                throw new PrintParserException("Invalid barcode height value");
            }
        }
        // Clamped to 1..255 because GS h takes one byte: a conversion giving 300 dots is cut to
        // 255, one giving 0 becomes 1.
        heightDots = Math.max(1, Math.min(255, ((ReceiptColumnLine) column.first).e.metrics.getDotsForMillimeters(heightMm)));
        switch (attributes.containsKey("text") ? attributes.get("text") : "below") {
            case "none":
                textPosition = 0;
                break;
            case "above":
                textPosition = 1;
                break;
            case "below":
                textPosition = 2;
                break;
            default:
                throw new PrintParserException("Invalid barcode attribute : text");
        }
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public void print(ByteArrayOutputStream out) throws PrintEncodingException {
        // Code 128 needs a code set: B takes every printable ASCII character.
        String content = type == 73 ? "{B" + data : data;
        byte[] bytes;
        try {
            bytes = content.getBytes("US-ASCII");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new PrintEncodingException("Unable to encode the barcode");
        }
        // The length must fit the single length byte of GS k: 1 to 255 bytes, counting the {B
        // prefix for Code 128.
        if (bytes.length == 0 || bytes.length > 255) {
            throw new PrintEncodingException("Invalid barcode length");
        }
        byte[] alignment = EscCommands.align(align);
        out.write(alignment, 0, alignment.length);
        out.write(new byte[]{EscCommands.GS, 0x68, (byte) heightDots}, 0, 3);
        out.write(new byte[]{EscCommands.GS, 0x48, (byte) textPosition}, 0, 3);
        // GS k m n is followed by the n data bytes, with no terminator, since n gives the length.
        out.write(new byte[]{EscCommands.GS, 0x6B, (byte) type, (byte) bytes.length}, 0, 4);
        out.write(bytes, 0, bytes.length);
        // Restores left alignment so text printed after the barcode does not keep the barcode's
        // alignment.
        out.write(EscCommands.TEXT_ALIGN_LEFT, 0, EscCommands.TEXT_ALIGN_LEFT.length);
    }
}
