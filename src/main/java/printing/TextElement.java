/*
 * Writes one styled text run: all six style commands in a fixed order, then the text encoded in
 * the printer charset. length estimates how many character columns the run takes, for laying out
 * the line.
 */
package printing;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import app.internal.TypedHolder;

import errors.PrintEncodingException;

import escpos.EscCommands;

/**
 * A text run of a receipt line with its style commands: size, colour, reverse background, weight,
 * underline and large underline (an empty command leaves that setting alone).
 */
public final class TextElement implements PrintElement {
    public final TypedHolder column;
    public final String text;
    public final byte[] size;
    public final byte[] color;
    public final byte[] background;
    public final byte[] weight;
    public final byte[] underline;
    public final byte[] largeUnderline;

    public TextElement(TypedHolder column, String text, byte[] size, byte[] color, byte[] background, byte[] weight,
                       byte[] underline, byte[] largeUnderline) {
        this.column = column;
        this.text = text;
        this.size = size;
        this.color = color;
        this.background = background;
        this.weight = weight;
        this.underline = underline;
        this.largeUnderline = largeUnderline;
    }

    /**
     * Characters times the width factor of the size: "AB" in double width takes 4.
     */
    @Override
    public int length() {
        // size[2] is read as the size command's argument, whose high nibble holds the width
        // multiplier minus one, so 0x10 gives a factor of 2 and 0x00 a factor of 1; size needs at
        // least three bytes, and an empty size command throws here.
        return text.length() * (((size[2] >> 4) & 0x0F) + 1);
    }

    @Override
    public void print(ByteArrayOutputStream out) throws PrintEncodingException {
        byte[] bytes;
        try {
            // This can only fail when the JVM does not know the charset name.
            bytes = text.getBytes(EscCommands.CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new PrintEncodingException("Unable to encode the receipt text");
        }
        // Every command is written for every run, unchanged ones included, so a run's style never
        // depends on the run before it; an empty array writes nothing.
        for (byte[] command : new byte[][]{size, color, background, weight, underline, largeUnderline}) {
            out.write(command, 0, command.length);
        }
        out.write(bytes, 0, bytes.length);
    }
}
