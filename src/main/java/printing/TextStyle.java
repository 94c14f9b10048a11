/*
 * Keeps one stack per style setting while a receipt's markup is read. push and pop return new
 * arrays and never change the old ones, so an array handed out earlier keeps its content. Each
 * stack starts with the normal command, so a top entry exists as long as pops do not go past the
 * bottom.
 */
package printing;

import java.util.Arrays;

import escpos.EscCommands;
import escpos.PrinterMetrics;

/**
 * The text style state of one receipt text while it is parsed: a stack per setting (size, colour,
 * reverse background, weight, underline, large underline) whose top styles the next text run;
 * opening &lt;b&gt;, &lt;u&gt; or &lt;font&gt; tags push, their closing tags pop. The bottom of each
 * stack is the normal style.
 */
public final class TextStyle {
    /** The tags that style text. */
    public static final String[] FORMAT_TAGS = {"b", "u", "font"};

    public final PrinterMetrics metrics;
    public byte[][] sizes = {EscCommands.TEXT_SIZE_NORMAL};
    public byte[][] colors = {EscCommands.TEXT_COLOR_BLACK};
    public byte[][] backgrounds = {EscCommands.TEXT_COLOR_REVERSE_OFF};
    public byte[][] weights = {EscCommands.TEXT_WEIGHT_NORMAL};
    public byte[][] underlines = {EscCommands.TEXT_UNDERLINE_OFF};
    /** The large underline overrides the underline; its bottom entry is no command. */
    public byte[][] largeUnderlines = {new byte[0]};

    public TextStyle(PrinterMetrics metrics) {
        this.metrics = metrics;
    }

    /** The stack with value on top. */
    public static byte[][] push(byte[][] stack, byte[] value) {
        // Copies into an array one longer and fills the new last slot: {normal} with bold pushed
        // becomes {normal, bold}.
        byte[][] pushed = Arrays.copyOf(stack, stack.length + 1);
        pushed[stack.length] = value;
        return pushed;
    }

    /** The stack without its top. */
    public static byte[][] pop(byte[][] stack) {
        // Popping the last entry leaves an empty stack, and popping an empty one makes
        // Arrays.copyOf throw NegativeArraySizeException, which a closing tag without a matching
        // opening tag would reach.
        return Arrays.copyOf(stack, stack.length - 1);
    }

    public void pushSize(byte[] size) {
        // The only push helper here; the other stacks are replaced by calling push directly.
        sizes = push(sizes, size);
    }
}
