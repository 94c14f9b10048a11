/*
 * Holds a kind tag and two untyped slots, first and second, whose contents are set by each
 * constructor. Each method casts the slots to the types it expects, so a method works only on an
 * instance built by the matching constructor. The layouts cover color stops (int colors paired
 * with float positions), a receipt-line parser that turns one marked-up line into an array of
 * print elements, polynomials with coefficients reduced modulo 929, an LRU-ordered map of grouped
 * buckets, a digest cache with a pooled digest, lock-guarded token maps and Room preference
 * queries. Others are callback adapters for subchannel state, image responses, bitmap decoding and
 * cancellation. toString picks its output format from kind.
 */
package app.internal;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import support.WorkToken;

import rpc.CameraManager;
import rpc.ConnectionState;
import rpc.ManagedTask;
import rpc.SubConnection;
import rpc.StateListener;

import http.HeaderListBuilder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.appcompat.widget.LruBitmapCache;
import androidx.recyclerview.widget.ReceiptColumnLine;
import androidx.transition.CancellableTransition;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import com.github.mikephil.charting.charts.PieChart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

import androidx.room.RoomSQLiteQuery;

// Multi-purpose holder: what first and second contain depends on kind.
public class TypedHolder implements androidx.core.os.CancellationSignal.OnCancelListener, com.android.volley.Response.Listener, com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks, tasks.TaskCallback, StateListener
{
    /**
     * Selects which layout first and second hold. Every constructor sets it, and toString switches
     * on the values 9, 17, 20 and 22.
     */
    public int kind;
    /**
     * Methods cast this slot without checking kind, so calling a method on the wrong layout fails
     * with a ClassCastException.
     */
    public Object first;
    public Object second;

    /**
     * Builds empty containers for the layout named by kind; any kind not handled below gets the
     * default layout.
     */
    public TypedHolder(int kind)
    {
        this.kind = kind;
        if (kind == 12)
        {
            // Kind 12 pairs an empty AtomicReference with an ArrayMap; putRegistryEntry writes
            // into the ArrayMap under its own lock.
            first = new AtomicReference();
            second = new androidx.collection.ArrayMap();
            return;
        }
        if (kind == 16)
        {
            // Kind 16 keeps two parallel lists, and addEntry appends to both so that their indexes
            // stay aligned.
            first = new ArrayList();
            second = new ArrayList();
            return;
        }
        switch (kind)
        {
            case 8:
                first = new HashMap();
                second = new HashMap();
                return;
            case 9:
                // Kind 9 uses a BucketNode with a null key as the sentinel head of a circular
                // list, plus a map from key to node; pollFromBucket, addToBucket, removeLast and
                // the kind 9 toString all walk from this head.
                first = new pool.BucketNode(null);
                second = new HashMap();
                return;
            case 10:
                // Kind 10 caches up to 1000 digests for getOrComputeDigest, and second becomes the
                // pool that computeHexDigest acquires from and releases to.
                first = new com.bumptech.glide.util.LruCache(1000L);
                download.BluetoothPrinterFinder factory = new download.BluetoothPrinterFinder(this, 16);
                androidx.core.util.Pools.SynchronizedPool syncPool = new androidx.core.util.Pools.SynchronizedPool(10);
                com.bumptech.glide.util.pool.FactoryPools.Resetter resetter = presets.Resetters.DEFAULT;
                second = new ApiTask2(syncPool, factory, resetter, 17);
                return;
            default:
                // The default layout, a plain Object used as a lock plus a LinkedHashMap, matches
                // the token methods, which synchronize on first and read or write second as a Map.
                first = new Object();
                second = new LinkedHashMap();
                return;
        }
    }

    /**
     * Kind 1 with two color stops, placed at positions 0 and 1.
     */
    public TypedHolder(int startColor, int endColor)
    {
        kind = 1;
        int[] is = new int[2];
        first = is;
        is[0] = startColor;
        is[1] = endColor;
        // Each position lines up by index with a color in first, so both arrays must keep the same
        // length.
        second = new float[]{0.0F, 1.0F};
    }

    /**
     * Kind 1 with three color stops; the middle color sits at position 0.5.
     */
    public TypedHolder(int startColor, int centerColor, int endColor)
    {
        kind = 1;
        int[] is = new int[3];
        first = is;
        is[0] = startColor;
        is[1] = centerColor;
        is[2] = endColor;
        second = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Stores the three values as given, with no checks and no copying.
     */
    public TypedHolder(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The int argument is ignored; the delegated constructor already sets kind 22.
     */
    public TypedHolder(ClickListener builder, int unused)
    {
        this(builder);
        kind = 22;
    }

    /**
     * Kind 22 keeps the builder's url in first for toString and wraps its header builder in
     * second.
     */
    public TypedHolder(ClickListener builder)
    {
        kind = 22;
        this.first = (http.RequestUrl) builder.url;
        HeaderListBuilder headerBuilder = (HeaderListBuilder) builder.headers;
        this.second = new app.text2.ActionHandler(headerBuilder, 0);
    }

    /**
     * Kind 6 leaves first null so that getCacheFile can create the cache directory File on first
     * use.
     */
    public TypedHolder(Context context)
    {
        kind = 6;
        second = context;
        first = null;
    }

    // Parses one line: an optional [L], [C] or [R] alignment prefix followed by text with
    // <b>, <u> and <font> tags, or a single <img>, <barcode> or <qrcode> element.
    public TypedHolder(ReceiptColumnLine printer, String line) throws errors.PrintEncodingException, errors.PrintConnectionException, errors.PrintParserException
    {
        // Starts with no elements; appendText and appendElement replace this array with a longer
        // copy for each element added.
        kind = 13;
        second = new printing.PrintElement[0];
        first = printer;
        // Each style field is a stack stored as byte[][], whose last entry is the current value.
        // The four values read here are a snapshot taken before any tag is processed, and the left
        // padding at the end of the line uses them.
        printing.TextStyle style = (printing.TextStyle) printer.e;
        byte[][] underlines = style.underlines;
        byte[] underline = underlines[underlines.length - 1];
        byte[][] largeUnderlines = style.largeUnderlines;
        byte[] largeUnderline = largeUnderlines[largeUnderlines.length - 1];
        byte[][] colors = style.colors;
        byte[] color = colors[colors.length - 1];
        byte[][] backgrounds = style.backgrounds;
        byte[] background = backgrounds[backgrounds.length - 1];
        String align = "L";  // Default alignment
        String text = line;
        // The prefix check is case-insensitive, so "[c]Total" gives align C and text "Total". Any
        // other start keeps the whole line as text with align L.
        if (line.length() > 2) {
            String tagCheck = line.substring(0, 3).toUpperCase();
            switch (tagCheck) {
                case "[L]":
                    align = "L";
                    text = line.substring(3);
                    break;
                case "[C]":
                    align = "C";
                    text = line.substring(3);
                    break;
                case "[R]":
                    align = "R";
                    text = line.substring(3);
                    break;
            }
        }
        // The trimmed text is used only to detect a whole-line image, barcode or QR element; the
        // general loop below works on the untrimmed text, so spaces around tags are printed.
        String trimmedText = text.trim();

        // Handle HTML-like tags
        if (((ReceiptColumnLine) first).a == 1 && trimmedText.indexOf("<") == 0) {
            int tag_start = trimmedText.indexOf("<");
            // If there is no '>', indexOf returns -1, so tag_end becomes 0 and the test below
            // fails; the line then goes to the general loop.
            int tag_end = trimmedText.indexOf(">", tag_start + 1) + 1;

            if (tag_start < tag_end) {
                String tagContent = trimmedText.substring(tag_start, tag_end);
                Hashtable<String, String> tagAttributes = new Hashtable<>();
                String trimmedTag = tagContent.trim();
                String tag_name = "";
                // The tag name ends at the first space if that space comes before '>'. The rest is
                // read as name='value' pairs, so "<qrcode size='25'>" gives the name qrcode and
                // maps size to 25. Only the tag name is lowercased.
                if (trimmedTag.substring(0, 1).equals("<") && trimmedTag.substring(trimmedTag.length() - 1).equals(">")) {
                    int tag_a = trimmedTag.indexOf("<");
                    int tag_b = trimmedTag.indexOf(">");
                    int attr_name_end = trimmedTag.indexOf(" ");

                    if (attr_name_end == -1 || attr_name_end >= tag_b) {
                        tag_name = trimmedTag.substring(tag_a + 1, tag_b).toLowerCase();
                    } else {
                        tag_name = trimmedTag.substring(tag_a + 1, attr_name_end).toLowerCase();
                        String attributes = trimmedTag.substring(attr_name_end, tag_b).trim();
                        while (attributes.contains("='")) {
                            int assignment_length = 2;
                            int attr_value_start = attributes.indexOf("='");
                            int attr_value_end = attributes.indexOf("'", attr_value_start + assignment_length);
                            String attributeName = attributes.substring(0, attr_value_start);
                            String attributeValue = attributes.substring(attr_value_start + assignment_length, attr_value_end);

                            if (!attributeName.equals("")) {
                                tagAttributes.put(attributeName, attributeValue);
                            }
                            attributes = attributes.substring(attr_value_end + 1).trim();
                        }
                    }
                    // A leading slash is dropped so that "</img>" is treated here like "<img>".
                    if (tag_name.startsWith("/")) {
                        tag_name = tag_name.substring(1);
                    }
                }
                switch (tag_name) {
                    case "qrcode":
                    case "barcode":
                    case "img":
                    {
                        String closingTag = strings.Strings.concat("</", tag_name, ">");
                        // A single element is produced only when the trimmed line ends exactly
                        // with the matching closing tag; otherwise the break below hands the line
                        // to the general loop.
                        int special_tag_closing = trimmedText.length() - closingTag.length();
                        if (trimmedText.substring(special_tag_closing).equals(closingTag)) {
                            switch (tag_name) {
                                case "qrcode":
                                {
                                    // The payload is everything between the end of the opening tag
                                    // and the start of the closing tag, with spaces trimmed.
                                    String data = trimmedText.substring(tag_end, special_tag_closing);
                                    escpos.PrinterMetrics parent = ((printing.TextStyle) ((ReceiptColumnLine) first).e).metrics;
                                    String content = data.trim();
                                    // The QR size is given in millimetres, 20 by default, and the
                                    // printer metrics convert it to dots; a size value that is not
                                    // a number becomes a PrintParserException.
                                    int qrSize = parent.getDotsForMillimeters(20.0F);  // Default QR size
                                    if (tagAttributes.containsKey("size")) {
                                        String qrSizeSd = (String) tagAttributes.get("size");

                                        if (qrSizeSd == null) {
                                            throw new errors.PrintParserException("Invalid QR code attribute : size");
                                        }
                                        try {
                                            qrSize = parent.getDotsForMillimeters(Float.parseFloat(qrSizeSd));
                                        } catch (NumberFormatException e) {
                                            throw new errors.PrintParserException("Invalid QR code size value");
                                        }
                                    }

                                    byte[] imageData;
                                    com.google.zxing.qrcode.encoder.ByteMatrix bitMatrix;
                                    try {
                                        EnumMap<com.google.zxing.EncodeHintType, Object> hints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
                                        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
                                        // Encodes with error-correction level L and a UTF-8
                                        // character-set hint; an encoding failure is reported as a
                                        // PrintEncodingException.
                                        bitMatrix = com.google.zxing.qrcode.encoder.Encoder.encode(content, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L, hints).getMatrix();
                                    } catch (com.google.zxing.WriterException e) {
                                        e.printStackTrace();
                                        throw new errors.PrintEncodingException("Unable to encode QR code");
                                    }
                                    if (bitMatrix == null) {
                                        imageData = escpos.EscCommands.rasterImageHeader(0, 0);
                                    } else {
                                        int bitMatrixWidth = bitMatrix.getWidth();
                                        int bitMatrixHeight = bitMatrix.getHeight();
                                        // Each module is drawn as a square of scale dots. For
                                        // example, a 160-dot target and a 21-module matrix give
                                        // round(7.62) = 8, so the image is 168 dots tall and
                                        // ceil(168 / 8) = 21 bytes wide.
                                        int scale = Math.round((float) qrSize / bitMatrixWidth);
                                        int outputHeight = bitMatrixHeight * scale;
                                        int byteArrayWidth = (int) Math.ceil(bitMatrixWidth * scale / 8.0F);
                                        // The scale rounds to 0 when the target is under half a
                                        // dot per module, for example 10 dots for 21 modules, and
                                        // then only an empty 0 by 0 raster header is sent.
                                        if (scale < 1) {
                                            imageData = escpos.EscCommands.rasterImageHeader(0, 0);
                                        } else {
                                            imageData = escpos.EscCommands.rasterImageHeader(byteArrayWidth, outputHeight);
                                            // Image rows start after the 8-byte raster header
                                            int byteOffset = 8;
                                            for (int y = 0; y < bitMatrixHeight; y++) {
                                                // Create a line of the QR code
                                                byte[] qrLine = new byte[byteArrayWidth];
                                                // pixelIteration starts equal to scale so that the
                                                // first bit in each row loads module 0.
                                                int pixelIteration = scale;
                                                int bitIndex = -1;
                                                boolean pixelValue = false;

                                                for (int x = 0; x < byteArrayWidth; x++) {
                                                    int byteMask = 0;
                                                    int bitMask = 0;

                                                    // Packs eight output dots into each byte, most
                                                    // significant bit first, repeating each module's
                                                    // value scale times. With scale 3, bits 0 to 2 show
                                                    // module 0, bits 3 to 5 show module 1, and module 2
                                                    // covers bits 6 and 7 plus the first bit of the next
                                                    // byte. Dots past the last module stay 0.
                                                    while (bitMask < 8) {
                                                        if (pixelIteration == scale) {
                                                            bitIndex++;
                                                            pixelValue = (bitIndex < bitMatrixWidth) && (bitMatrix.get(bitIndex, y) == 1);
                                                            pixelIteration = 0;
                                                        }
                                                        if (pixelValue) {
                                                            byteMask |= 1 << (7 - bitMask);
                                                        }
                                                        bitMask++;
                                                        pixelIteration++;
                                                    }

                                                    qrLine[x] = (byte) byteMask;
                                                }

                                                // Repeat the line according to the scale factor
                                                for (int scaleIndex = 0; scaleIndex < scale; scaleIndex++) {
                                                    System.arraycopy(qrLine, 0, imageData, byteOffset, byteArrayWidth);
                                                    byteOffset += byteArrayWidth;
                                                }
                                            }
                                        }
                                    }
                                    // The raster takes the line's alignment, and returning here
                                    // skips the general text loop.
                                    this.appendElement(new printing.RasterElement(this, align, imageData));
                                    return;
                                }
                                case "barcode":
                                {
                                    // The barcode payload is passed untrimmed, along with all
                                    // parsed attributes, so the element can read its own options.
                                    String barcodeData = trimmedText.substring(tag_end, special_tag_closing);
                                    appendElement(new barcode.BarcodeElement(this, align, tagAttributes, barcodeData));
                                    return;
                                }
                                case "img":
                                {
                                    // The img payload is handed over as a string for the image
                                    // element to read.
                                    String base64 = trimmedText.substring(tag_end, special_tag_closing);
                                    this.appendElement(new printing.ImageElement(this, align, base64));
                                    return;
                                }
                                default:
                                    return;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // In the general loop, element_start marks where unprocessed text begins. Each pass emits
        // the text before the next '<' in the current style, then applies or prints that tag.
        int element_start = 0;
        while (true) {
            int tag_open = text.indexOf("<", element_start);
            int tag_close;
            if (tag_open != -1) {
                tag_close = text.indexOf(">", tag_open);
            } else {
                // With no '<' left, the rest of the line becomes the last text run, and tag_close
                // stays -1 to trigger the padding step.
                tag_open = text.length();
                tag_close = -1;
            }
            String subtext = text.substring(element_start, tag_open);
            this.appendText(subtext);
            // The normal size is used for both padding runs and for font sizes "normal" or
            // unknown.
            byte[] font = escpos.EscCommands.TEXT_SIZE_NORMAL;
            if (tag_close == -1) {
                // End of line: pad it to the printer width according to the alignment
                ReceiptColumnLine settings = (ReceiptColumnLine) first;
                // Reads b, c and d from the line settings: the width to fill, the count of spare
                // right-hand spaces and the carried offset. c and d are written back at the end.
                int lineWidth = settings.b;
                int extraSpaces = settings.c;
                int offset = settings.d;

                // The width of the line's content is the sum of the lengths of all elements added
                // so far.
                int width = 0;
                for (printing.PrintElement k : (printing.PrintElement[]) second) {
                    width += k.length();
                }
                int x;
                int z;
                // x is the left padding and z the right padding. For example, a 32-wide line
                // holding 10 characters gives L: x=0, z=22; C: x=floor(22/2)=11, z=11; R: x=22,
                // z=0.
                switch (align) {
                    case "L":
                        x = 0;
                        z = lineWidth - width;
                        break;
                    case "C":
                        x = (int) Math.floor(((float) lineWidth - width) / 2.0F);
                        z = lineWidth - width - x;
                        break;
                    case "R":
                        x = lineWidth - width;
                        z = 0;
                        break;
                    default:
                        x = 0;
                        z = 0;
                }

                // Each line uses up at most one spare space from c, adding it to the right
                // padding.
                if (extraSpaces > 0) {
                    extraSpaces--;
                    z++;
                }

                // A negative carried offset first shortens the left padding. With x=11 and offset
                // -3, x becomes 8 and the offset clears. If x would drop below 1, x is held at 1
                // and the difference is taken from z.
                if (offset < 0) {
                    x += offset;
                    if (x < 1) {
                        z += (x - 1);
                        offset = 0;
                        x = 1;
                    } else {
                        offset = 0;
                    }
                }
                // Any shortfall left over is carried in the offset to the next line. For example,
                // 40 characters on a 32-wide left-aligned line give z=-8, which leaves z=0 and an
                // offset of -8.
                if (x < 0) {
                    offset += x;
                    x = 0;
                }
                if (z < 0) {
                    offset += z;
                    z = 0;
                }
                byte[] normalWeight = escpos.EscCommands.TEXT_WEIGHT_NORMAL;
                // Left padding must come first, so the array is rebuilt with the spaces at index
                // 0. The spaces use the style snapshot taken at the start, with normal weight.
                if (x > 0) {
                    StringBuilder newLine = new StringBuilder();
                    for (int i = 0; i < x; i++) {
                        newLine.append(" ");
                    }
                    printing.TextElement newTextElement = new printing.TextElement(this, newLine.toString(), font, color, background, normalWeight, underline, largeUnderline);
                    printing.PrintElement[] e3 = (printing.PrintElement[]) second;
                    printing.PrintElement[] e4 = new printing.PrintElement[e3.length + 1];
                    e4[0] = newTextElement;
                    System.arraycopy(e3, 0, e4, 1, e3.length);
                    second = e4;
                }
                if (z > 0) {
                    StringBuilder newLine = new StringBuilder();
                    for (int i = 0; i < z; i++) {
                        newLine.append(" ");
                    }
                    // Right padding uses the style in effect at the end of the line, so a <u> or
                    // <font> left open still applies to the trailing spaces.
                    byte[][] currentColors = style.colors;
                    byte[][] currentBackgrounds = style.backgrounds;
                    byte[][] currentUnderlines = style.underlines;
                    byte[][] currentLargeUnderlines = style.largeUnderlines;
                    appendElement(new printing.TextElement(this, newLine.toString(), font,
                            currentColors[currentColors.length - 1],
                            currentBackgrounds[currentBackgrounds.length - 1],
                            normalWeight,
                            currentUnderlines[currentUnderlines.length - 1],
                            currentLargeUnderlines[currentLargeUnderlines.length - 1]));
                }
                // Writing c and d back lets the spare spaces and any overflow carry over to the
                // next line parsed with the same settings object.
                settings.c = extraSpaces;
                settings.d = offset;

                break;
            }
            // tag_close now points just past '>', so the substring below includes the whole tag.
            tag_close++;
            String tagContent = text.substring(tag_open, tag_close);
            Hashtable<String, String> tagAttributes = new Hashtable<>();
            String trimmedTag = tagContent.trim();
            boolean isClosingTag = false;
            String tag_name = "";
            if (trimmedTag.substring(0, 1).equals("<")) {
                if (trimmedTag.substring(trimmedTag.length() - 1).equals(">")) {
                    int tag_a = trimmedTag.indexOf("<");
                    int tag_b = trimmedTag.indexOf(">");
                    int attr_name_end = trimmedTag.indexOf(" ");

                    if (attr_name_end == -1 || attr_name_end >= tag_b) {
                        tag_name = trimmedTag.substring(tag_a + 1, tag_b).toLowerCase();
                    } else {
                        tag_name = trimmedTag.substring(tag_a + 1, attr_name_end).toLowerCase();
                        String attributes = trimmedTag.substring(attr_name_end, tag_b).trim();
                        while (attributes.contains("='")) {
                            int assignment_length = 2;
                            int attr_value_start = attributes.indexOf("='");
                            int attr_value_end = attributes.indexOf("'", attr_value_start + assignment_length);
                            String attributeName = attributes.substring(0, attr_value_start);
                            String attributeValue = attributes.substring(attr_value_start + assignment_length, attr_value_end);

                            if (!attributeName.equals("")) {
                                tagAttributes.put(attributeName, attributeValue);
                            }
                            attributes = attributes.substring(attr_value_end + 1).trim();
                        }
                    }
                    if (tag_name.startsWith("/")) {
                        isClosingTag = true;
                        tag_name = tag_name.substring(1);
                    }
                }
            }
            // The name compared against the known tags drops one more leading slash
            String tagToCheck = tag_name.startsWith("/") ? tag_name.substring(1) : tag_name;

            // Process formatting tags
            String[] formatTags = printing.TextStyle.FORMAT_TAGS;
            int tagIndex = 0;
            // Only the first three entries of FORMAT_TAGS are checked. A match changes the style
            // stacks; anything else is printed as literal text.
            while (tagIndex < 3 && !formatTags[tagIndex].equals(tagToCheck)) {
                tagIndex++;
            }
            if (tagIndex < 3) {
                // A closing tag pops a stack only while it holds more than one entry, so the base
                // style can never be removed and extra closing tags do nothing.
                if (isClosingTag) {
                    switch (tag_name) {
                        case "b":
                            if (style.weights.length > 1) {
                                style.weights = printing.TextStyle.pop(style.weights);
                            }
                            break;
                        case "u":
                            if (style.underlines.length > 1) {
                                style.underlines = printing.TextStyle.pop(style.underlines);
                            }
                            if (style.largeUnderlines.length > 1) {
                                style.largeUnderlines = printing.TextStyle.pop(style.largeUnderlines);
                            }
                            break;
                        case "font":
                            if (style.sizes.length > 1) {
                                style.sizes = printing.TextStyle.pop(style.sizes);
                            }
                            if (style.colors.length > 1) {
                                style.colors = printing.TextStyle.pop(style.colors);
                            }
                            if (style.backgrounds.length > 1) {
                                style.backgrounds = printing.TextStyle.pop(style.backgrounds);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (tag_name) {
                        case "b":
                            style.weights = printing.TextStyle.push(style.weights, escpos.EscCommands.TEXT_WEIGHT_BOLD);
                            break;
                        case "u":
                            // Both underline stacks are pushed for every <u>, one with the new
                            // value and the other repeating its top, so a later </u> pops them in
                            // step. type 'double' sets the large underline; type 'normal' or no
                            // type sets the ordinary one.
                            if (tagAttributes.containsKey("type")) {
                                String value = (String) tagAttributes.get("type");
                                if (value.equals("normal")) {
                                    style.underlines = printing.TextStyle.push(style.underlines, escpos.EscCommands.TEXT_UNDERLINE_ON);
                                    style.largeUnderlines = printing.TextStyle.push(style.largeUnderlines, style.largeUnderlines[style.largeUnderlines.length - 1]);
                                } else if (value.equals("double")) {
                                    style.underlines = printing.TextStyle.push(style.underlines, style.underlines[style.underlines.length - 1]);
                                    style.largeUnderlines = printing.TextStyle.push(style.largeUnderlines, escpos.EscCommands.TEXT_UNDERLINE_LARGE);
                                }
                            } else {
                                style.underlines = printing.TextStyle.push(style.underlines, escpos.EscCommands.TEXT_UNDERLINE_ON);
                                style.largeUnderlines = printing.TextStyle.push(style.largeUnderlines, style.largeUnderlines[style.largeUnderlines.length - 1]);
                            }
                            break;
                        case "font":
                            // A <font> with no size repeats the current size; an unknown size
                            // value falls back to the normal size.
                            if (tagAttributes.containsKey("size")) {
                                String size = (String) tagAttributes.get("size");
                                switch (size) {
                                    case "normal":
                                        style.pushSize(font);
                                        break;
                                    case "tall":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_DOUBLE_HEIGHT);
                                        break;
                                    case "wide":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_DOUBLE_WIDTH);
                                        break;
                                    case "big":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_BIG);
                                        break;
                                    case "big-2":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_BIG_2);
                                        break;
                                    case "big-3":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_BIG_3);
                                        break;
                                    case "big-4":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_BIG_4);
                                        break;
                                    case "big-5":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_BIG_5);
                                        break;
                                    case "big-6":
                                        style.pushSize(escpos.EscCommands.TEXT_SIZE_BIG_6);
                                        break;
                                    default:
                                        style.pushSize(font);
                                }
                            } else {
                                style.pushSize(style.sizes[style.sizes.length - 1]);
                            }

                            // Color and background are always pushed together: bg-black and bg-red
                            // turn on reverse printing, red turns it off, an unknown value gives
                            // black without reverse, and no color attribute repeats both current
                            // values.
                            if (tagAttributes.containsKey("color")) {
                                String value = tagAttributes.get("color");
                                switch (value) {
                                    case "bg-black":
                                        style.colors = printing.TextStyle.push(style.colors, escpos.EscCommands.TEXT_COLOR_BLACK);
                                        style.backgrounds = printing.TextStyle.push(style.backgrounds, escpos.EscCommands.TEXT_COLOR_REVERSE_ON);
                                        break;
                                    case "red":
                                        style.colors = printing.TextStyle.push(style.colors, escpos.EscCommands.TEXT_COLOR_RED);
                                        style.backgrounds = printing.TextStyle.push(style.backgrounds, escpos.EscCommands.TEXT_COLOR_REVERSE_OFF);
                                        break;
                                    case "bg-red":
                                        style.colors = printing.TextStyle.push(style.colors, escpos.EscCommands.TEXT_COLOR_RED);
                                        style.backgrounds = printing.TextStyle.push(style.backgrounds, escpos.EscCommands.TEXT_COLOR_REVERSE_ON);
                                        break;
                                    default:
                                        style.colors = printing.TextStyle.push(style.colors, escpos.EscCommands.TEXT_COLOR_BLACK);
                                        style.backgrounds = printing.TextStyle.push(style.backgrounds, escpos.EscCommands.TEXT_COLOR_REVERSE_OFF);
                                }
                            } else {
                                style.colors = printing.TextStyle.push(style.colors, style.colors[style.colors.length - 1]);
                                style.backgrounds = printing.TextStyle.push(style.backgrounds, style.backgrounds[style.backgrounds.length - 1]);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // For anything that is not a format tag, only '<' is emitted and scanning resumes
                // right after it, so "<i>x" is printed as the literal text "<i>x" over the
                // following passes.
                appendText("<");
                tag_close = tag_open + 1;
            }
            element_start = tag_close;
        }
    }

    public TypedHolder(ManagedTask task, ScheduledFuture future)
    {
        // Kind 21 pairs a task with its scheduled future, which cancelFuture cancels together; a
        // null future is rejected here.
        kind = 21;
        first = task;
        checks.Checks.requireNonNull(future, "future");
        second = future;
    }

    /**
     * The int argument is ignored.
     */
    public TypedHolder(ManagedTask task, ScheduledFuture future, int unused)
    {
        this(task, future);
    }

    public TypedHolder(WorkDatabase db)
    {
        // Kind 0 wraps a Room database and an insertion adapter for Preference rows, which
        // getLongValue and runInTransaction use.
        kind = 0;
        first = db;
        second = new PreferenceInsertAdapter(this, db, 1);
    }

    public TypedHolder(PieChart chart)
    {
        // Kind 14 pairs the chart with an empty list.
        kind = 14;
        second = new ArrayList();
        first = chart;
    }

    /**
     * Takes the slots in the opposite order to the (kind, first, second) constructor, so callers
     * must pass second first.
     */
    public TypedHolder(Object second, Object first, int kind)
    {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Kind 1 built from boxed lists. The size comes from colors, so positions must hold at least
     * as many entries, and each entry is unboxed, so a null item throws.
     */
    public TypedHolder(ArrayList colors, ArrayList positions)
    {
        kind = 1;
        int size = colors.size();
        first = new int[size];
        second = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) first)[i] = (Integer) colors.get(i);
            ((float[]) second)[i] = (Float) positions.get(i);
        }
    }

    // Polynomial over the modulus field; leading zero coefficients are dropped
    public TypedHolder(modulus.ModulusField field, int[] coefficients)
    {
        kind = 17;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        first = field;
        int length = coefficients.length;
        // Index 0 is already known to be zero, so the scan starts at 1. For example, {0, 0, 7, 1}
        // gives firstNonZero 2 and stores {7, 1}.
        int firstNonZero = 1;
        if (length > 1 && coefficients[0] == 0) {
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // An array of nothing but zeros collapses to {0}, the single form of the zero
            // polynomial that isZero relies on.
            if (firstNonZero == length) {
                second = new int[]{0};
            } else {
                int[] trimmed = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                second = trimmed;
            }
        } else {
            // The caller's array is stored without copying, so later changes to it change this
            // polynomial.
            second = coefficients;
        }
    }

    public void appendElement(printing.PrintElement element)
    {
        // Copies the whole array to append one element, keeping the elements in insertion order;
        // each call costs time in proportion to the current count.
        printing.PrintElement[] elements = new printing.PrintElement[((printing.PrintElement[]) this.second).length + 1];
        System.arraycopy(((printing.PrintElement[]) this.second), 0, elements, 0, ((printing.PrintElement[]) this.second).length);
        elements[((printing.PrintElement[]) this.second).length] = element;
        this.second = elements;
    }

    public void appendText(String text)
    {
        // Takes the top of each of the six style stacks, so the text uses whatever tags are open
        // at this point. An empty run, such as the text between two adjacent tags, still adds an
        // element.
        printing.TextStyle style = (printing.TextStyle) ((ReceiptColumnLine) first).e;
        byte[][] sizes = style.sizes;
        byte[] size = sizes[sizes.length - 1];
        byte[][] colors = style.colors;
        byte[] color = colors[colors.length - 1];
        byte[][] backgrounds = style.backgrounds;
        byte[] background = backgrounds[backgrounds.length - 1];
        byte[][] weights = style.weights;
        byte[] weight = weights[weights.length - 1];
        byte[][] underlines = style.underlines;
        byte[] underline = underlines[underlines.length - 1];
        byte[][] largeUnderlines = style.largeUnderlines;
        byte[] largeUnderline = largeUnderlines[largeUnderlines.length - 1];
        appendElement(new printing.TextElement(this, text, size, color, background, weight, underline, largeUnderline));
    }

    @Override
    public final void onSubchannelState(rpc.StateInfo stateInfo)
    {
        // first is the subchannel this listener watches, and second is the balancer that owns it.
        balancer.Balancer lb = ((balancer.Balancer) this.second);
        SubConnection subchannel = ((SubConnection) this.first);
        HashMap subchannels = lb.subchannels;
        CameraManager group = subchannel.getAddressGroup();
        // Acts only if the balancer's map, keyed by the subchannel's addresses with empty
        // attributes, still holds this very subchannel, so updates from a replaced subchannel are
        // ignored.
        if (subchannels.get(new CameraManager(group.addresses, rpc.Attrs.EMPTY)) == subchannel)
        {
            ConnectionState state = stateInfo.state;
            // A failure or an idle state asks the helper to refresh name resolution; an idle
            // subchannel is also asked to reconnect straight away.
            if (state == ConnectionState.TRANSIENT_FAILURE || state == ConnectionState.IDLE)
            {
                lb.helper.refreshNameResolution();
            }
            if (state == ConnectionState.IDLE)
            {
                subchannel.requestConnection();
            }
            balancer.Ref ref = balancer.Balancer.getStateRef(subchannel);
            // A stored TRANSIENT_FAILURE is kept when the new state is CONNECTING or IDLE, so a
            // channel retrying after failure still reports failure. Any other change is stored and
            // the balancing state is recomputed.
            if (!((rpc.StateInfo) ref.value).state.equals(ConnectionState.TRANSIENT_FAILURE) || !state.equals(ConnectionState.CONNECTING) && !state.equals(ConnectionState.IDLE))
            {
                ref.value = stateInfo;
                lb.updateBalancingState();
            }
        }
    }

    public final String computeHexDigest(com.bumptech.glide.load.Key key)
    {
        // The pooled holder must not be null, and the finally block returns it to the pool even if
        // hashing the key throws.
        Object acquired = ((androidx.core.util.Pools.Pool) this.second).acquire();
        com.bumptech.glide.util.Preconditions.checkNotNull(acquired, "Argument must not be null");
        digest.DigestHolder holder = (digest.DigestHolder) acquired;
        String result;
        try
        {
            key.updateDiskCacheKey(holder.digest);
            byte[] bytes = holder.digest.digest();
            char[] chars = util.HexUtil.DIGEST_CHARS;
            // The char buffer is shared, so encoding and building the String happen under its
            // lock. Each byte becomes two characters, high nibble first, so 0xA3 gives
            // HEX_DIGITS[10] followed by HEX_DIGITS[3].
            synchronized (chars)
            {
                int i = 0;
                while (i < bytes.length) {
                    byte iByte = bytes[i];
                    char[] hex = util.HexUtil.HEX_DIGITS;
                    chars[2 * i] = hex[(iByte & 0xFF) >>> 4];
                    chars[2 * i + 1] = hex[iByte & 0x0F];
                    i++;
                }
                result = new String(chars);
            }
        }
        finally
        {
            ((androidx.core.util.Pools.Pool) this.second).release(holder);
        }
        return result;
    }

    /**
     * Marks the task cancelled before cancelling the future; false means a run already in progress
     * is not interrupted.
     */
    public final void cancelFuture()
    {
        ((ManagedTask) this.first).cancelled = true;
        ((ScheduledFuture) this.second).cancel(false);
    }

    @Override
    public final void onResponse(Object response)
    {
        // first is the request key, and second is the fetcher whose cache and in-flight map are
        // updated.
        Bitmap bitmap = (Bitmap) response;
        images.ImageFetcher fetcher = (images.ImageFetcher) this.second;
        String key = ((String) this.first);
        ((LruBitmapCache) fetcher.cache).put(key, bitmap);
        // The bitmap is cached even when no request is waiting. Only a request still in flight
        // gets the bitmap and is passed on to batchResponse.
        images.PendingRequest request = (images.PendingRequest) ((HashMap) fetcher.inFlight).remove(key);
        if (request != null)
        {
            request.bitmap = bitmap;
            fetcher.batchResponse(key, request);
        }
    }

    /**
     * Creates the File for the "volley" directory under the context's cache dir on first call and
     * reuses it afterwards; the directory itself is not created here.
     */
    public final File getCacheFile() {
        if ((File) first == null) {
            first = new File(((Context) second).getCacheDir(), "volley");
        }
        return (File) first;
    }

    /**
     * Coefficients are stored with the highest degree first, so for {3, 0, 5} the degree is 2,
     * coefficient(0) is 5 and coefficient(2) is 3.
     */
    public final int coefficient(int degree)
    {
        return ((int[]) second)[((int[]) second).length - 1 - degree];
    }

    /**
     * Relies on the constructor having trimmed leading zeros, so the zero polynomial {0} reports
     * degree 0.
     */
    public final int degree()
    {
        return ((int[]) this.second).length - 1;
    }

    /**
     * Returns null both when no row matches the key and when the row's long_value is NULL; the
     * cursor and the query are always released.
     */
    public final Long getLongValue(String key)
    {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        query.bindString(1, key);
        ((androidx.room.RoomDatabase) this.first).assertNotMainThread();
        Long value = null;
        Cursor cursor = androidx.room.util.DBUtil.query(((androidx.room.RoomDatabase) this.first), query, false);

        try
        {
            if (cursor.moveToFirst()) {
                boolean notNull = !cursor.isNull(0);
                if (notNull) {
                    value = Long.valueOf(cursor.getLong(0));
                }
            }
        }
        finally
        {
            cursor.close();
            query.release();
        }

        return value;
    }

    /**
     * A cached digest is returned without hashing, though it is still put back, which refreshes
     * its entry. The digest is computed outside the cache lock, so two threads may compute the
     * same key at the same time.
     */
    public final String getOrComputeDigest(com.bumptech.glide.load.Key key)
    {
        String digestValue;
        synchronized (((com.bumptech.glide.util.LruCache) this.first))
        {
            digestValue = (String) ((com.bumptech.glide.util.LruCache) this.first).get(key);
        }
        if (digestValue == null) {
            digestValue = this.computeHexDigest(key);
        }
        synchronized (((com.bumptech.glide.util.LruCache) this.first))
        {
            ((com.bumptech.glide.util.LruCache) this.first).put(key, digestValue);
            return digestValue;
        }
    }

    // Rethrows an exception captured while reading the stream, returning the bitmap first
    @Override
    public final void onDecodeComplete(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool store, Bitmap bitmap)
    {
        try
        {
            // second is the pass-through stream that records any IOException seen while decoding
            // read from it.
            IOException exception = ((com.bumptech.glide.util.ExceptionPassthroughInputStream) this.second).getException();
            if (exception != null)
            {
                // The decoded bitmap goes back to the pool before the exception is thrown, so a
                // failed decode does not keep it.
                if (bitmap != null)
                {
                    store.put(bitmap);
                }
                throw exception;
            }
        }
        catch (Throwable thrown)
        {
            // The interface method cannot declare IOException, so rethrow passes the checked
            // exception through unchanged.
            throw rethrow(thrown);
        }
    }

    public final boolean hasKey(WorkGenerationId id)
    {
        // Reads the map under the same lock that tokenFor, remove and removeAll use.
        synchronized (this.first)
        {
            return ((Map) this.second).containsKey(id);
        }
    }

    // Values are reduced modulo 929
    public final int evaluateAt(int x)
    {
        // x=0 needs only the constant term, and x=1 needs only the sum of all coefficients modulo
        // 929.
        if (x == 0)
        {
            return this.coefficient(0);
        }
        if (x == 1)
        {
            int sum = 0;
            int length = ((int[]) this.second).length;
            int i = 0;
            while (i < length) {
                sum = (sum + ((int[]) this.second)[i]) % 929;
                i++;
            }
            return sum;
        }
        // Horner's rule from the highest degree down, result = multiply(x, result) + next
        // coefficient, reduced modulo 929. Taking multiply as the field product, {2, 3, 1} at x=2
        // goes 2, then 2·2+3 = 7, then 7·2+1 = 15.
        int result = ((int[]) this.second)[0];
        int length = ((int[]) this.second).length;
        int i = 1;
        while (i < length) {
            modulus.ModulusField field = ((modulus.ModulusField) this.first);
            int product = field.multiply(x, result);
            result = (product + ((int[]) this.second)[i]) % 929;
            i++;
        }
        return result;
    }

    public final Object pollFromBucket(pool.PoolableKey key)
    {
        // A missing key gets a new node and an existing node has offer() called on the lookup key.
        // Either way the node is then unlinked and moved to just after the head, marking it as
        // most recently used.
        pool.BucketNode node = (pool.BucketNode) ((Map) this.second).get(key);
        if (node == null) {
            node = new pool.BucketNode(key);
            ((Map) this.second).put(key, node);
        } else {
            key.offer();
        }
        pool.BucketNode prev = node.prev;
        prev.next = node.next;
        node.next.prev = prev;
        pool.BucketNode head = (pool.BucketNode) this.first;
        node.prev = head;
        pool.BucketNode headNext = head.next;
        node.next = headNext;
        headNext.prev = node;
        node.prev.next = node;
        // Returns and removes the newest value in the group, or null when the group is empty; an
        // empty node stays linked.
        if ((node.values != null) && (node.values.size() > 0)) {
            ArrayList values = node.values;
            return values.remove(node.values.size() - 1);
        }
        return null;
    }

    public final Object removeLast()
    {
        // Walks backward from the tail, the least recently used end. The first group that yields a
        // non-null value supplies the result.
        pool.BucketNode node = ((pool.BucketNode) this.first).prev;
        while (!node.equals(((pool.BucketNode) this.first)))
        {
            int size = node.values != null ? node.values.size() : 0;
            Object removed = null;
            if (size > 0) {
                removed = node.values.remove(size - 1);
            }
            if (removed != null)
            {
                return removed;
            }
            // A group with nothing to give is unlinked, removed from the map and has offer()
            // called on its key, so the list only shrinks here. The method returns null once the
            // walk reaches the head.
            pool.BucketNode prev = node.prev;
            prev.next = node.next;
            node.next.prev = prev;
            ((Map) this.second).remove(node.key);
            ((pool.PoolableKey) node.key).offer();
            node = prev;
        }
        return null;
    }

    @Override
    public final void onObtainBounds()
    {
        // first is the buffered stream, whose mark limit is fixed once the decoder has read the
        // image bounds.
        RecyclableBufferedInputStream stream = ((RecyclableBufferedInputStream) this.first);
        stream.fixMarkLimit();
    }

    @Override
    public final void onCancel()
    {
        ((CancellableTransition) this.first).cancel();
    }

    /**
     * Values go into first and names into second, so index i in both lists refers to the same
     * entry.
     */
    public final void addEntry(String name, int[] values)
    {
        ((List) this.first).add(values);
        ((List) this.second).add(name);
    }

    public final void addToBucket(pool.PoolableKey key, Object value)
    {
        // A new group is linked just before the head, at the tail end that removeLast scans first,
        // until pollFromBucket moves it forward. An existing group has offer() called on the
        // lookup key instead.
        pool.BucketNode node = ((pool.BucketNode) ((Map) this.second).get(key));
        if (node == null) {
            node = new pool.BucketNode(key);
            node.next = node;
            node.prev = node;
            pool.BucketNode head = (pool.BucketNode) this.first;
            node.prev = head.prev;
            node.next = head;
            head.prev = node;
            node.prev.next = node;
            ((Map) this.second).put(key, node);
        } else {
            key.offer();
        }
        if (node.values == null) {
            node.values = new ArrayList();
        }
        node.values.add(value);
    }

    public final void putRegistryEntry(Class modelClass, Class resourceClass, Class transcodeClass, List list)
    {
        // The key combines the three classes, so a registry entry is found only by that exact
        // combination.
        synchronized ((androidx.collection.ArrayMap) this.second)
        {
            ((androidx.collection.ArrayMap) this.second).put(new com.bumptech.glide.util.MultiClassKey(modelClass, resourceClass, transcodeClass), list);
        }
    }

    public final WorkToken remove(WorkGenerationId id)
    {
        // A null id is rejected before the lock is taken; the removed token is returned, or null
        // if the id had none.
        checks.Checks.checkParameterNotNull(id, "id");
        synchronized (this.first)
        {
            return ((WorkToken) ((Map) this.second).remove(id));
        }
    }

    /**
     * If the insert throws, endTransaction runs without the success flag being set, so the insert
     * is not committed.
     */
    public final void runInTransaction(Preference preference)
    {
        ((androidx.room.RoomDatabase) this.first).assertNotMainThread();
        ((androidx.room.RoomDatabase) this.first).beginTransaction();

        try
        {
            ((androidx.room.EntityInsertionAdapter) this.second).insert(preference);
            ((androidx.room.RoomDatabase) this.first).setTransactionSuccessful();
        }
        finally
        {
            ((androidx.room.RoomDatabase) this.first).endTransaction();
        }
    }

    public final boolean isZero()
    {
        // Checks only the leading coefficient, which is correct because the constructor reduces
        // any zero polynomial to {0}.
        boolean zero = !(((int[]) this.second)[0] != 0) ? true : false;
        return zero;
    }

    public final TypedHolder multiply(TypedHolder other)
    {
        modulus.ModulusField field = ((modulus.ModulusField) first);
        // Polynomials from different fields cannot be combined and cause an
        // IllegalArgumentException.
        if (!(field.equals((modulus.ModulusField) other.first))) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (!this.isZero() && !other.isZero()) {
            int length = ((int[]) second).length;
            int otherLength = ((int[]) other.second).length;
            // A product of polynomials of lengths m and n has m+n-1 coefficients, and each pair of
            // terms adds into index i+j. Taking multiply as the field product, {1, 1} times {1, 2}
            // gives {1, 3, 2}.
            int[] product = new int[(length + otherLength) - 1];
            int i = 0;
            while (i < length)
            {
                int coefficient = ((int[]) second)[i];
                int j = 0;
                while (j < otherLength)
                {
                    int index = i + j;
                    product[index] = (field.multiply(coefficient, ((int[]) other.second)[j]) + product[index]) % 929;
                    ++j;
                }
                ++i;
            }
            return new TypedHolder((modulus.ModulusField) first, product);
        } else {
            // If either side is zero, the field's shared zero polynomial is returned instead of a
            // new object.
            return ((modulus.ModulusField) first).zero;
        }
    }

    public final TypedHolder scalarMultiply(int scalar)
    {
        // Multiplying by 0 returns the field's zero and by 1 returns this same instance; any other
        // scalar builds a new polynomial.
        if (scalar == 0) {
            return ((modulus.ModulusField) this.first).zero;
        }
        if (scalar == 1) {
            return this;
        }
        int length = ((int[]) this.second).length;
        int[] product = new int[length];
        int i;
        for (i = 0; i < length; ++i)
        {
            product[i] = ((modulus.ModulusField) this.first).multiply(((int[]) this.second)[i], scalar);
        }
        return new TypedHolder((modulus.ModulusField) this.first, product);
    }

    public final TypedHolder add2(TypedHolder other)
    {
        modulus.ModulusField field = ((modulus.ModulusField) this.first);
        if (!field.equals((modulus.ModulusField) other.first)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // Coefficients line up at the low-degree end: the extra high-degree terms of the longer
        // array are copied as they are and the rest are added modulo 929. For example, {1, 2, 3}
        // plus {4, 5} gives {1, 6, 8}.
        int[] larger = (int[]) this.second;
        int[] smaller = (int[]) other.second;
        if (larger.length <= smaller.length) {
            int[] temp = larger;
            larger = smaller;
            smaller = temp;
        }
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        int i = lengthDiff;
        while (i < larger.length) {
            sum[i] = (smaller[i - lengthDiff] + larger[i]) % 929;
            ++i;
        }
        // The constructor trims any leading zeros left when high terms cancel, keeping degree and
        // isZero correct.
        return new TypedHolder((modulus.ModulusField) this.first, sum);
    }

    public final TypedHolder subtract(TypedHolder other)
    {
        modulus.ModulusField field = ((modulus.ModulusField) this.first);
        if (!field.equals(((modulus.ModulusField) other.first))) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        // Subtraction is done as addition of the additive inverse.
        return this.add2(other.negate());
    }

    public final TypedHolder negate()
    {
        int length = ((int[]) this.second).length;
        int[] negated = new int[length];
        int i;
        for (i = 0; i < length; ++i)
        {
            // Each coefficient c becomes (929 - c) mod 929, so 5 becomes 924 and 0 stays 0.
            negated[i] = (929 - ((int[]) this.second)[i]) % 929;
        }
        return new TypedHolder((modulus.ModulusField) this.first, negated);
    }

    public final List removeAll(String workSpecId)
    {
        checks.Checks.checkParameterNotNull(workSpecId, "workSpecId");
        List list;
        synchronized (first)
        {
            Map tokens = (Map) second;
            // Matches are collected first and removed in a second pass, because removing entries
            // while iterating entrySet would break the iteration. The LinkedHashMap keeps them in
            // the map's iteration order.
            LinkedHashMap matching = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) tokens.entrySet()) {
                if (checks.Checks.areEqual(((WorkGenerationId) entry.getKey()).workSpecId, workSpecId)) {
                    matching.put(entry.getKey(), entry.getValue());
                }
            }
            for (WorkGenerationId id : (Set<WorkGenerationId>) matching.keySet()) {
                ((Map) second).remove(id);
            }
            // The matching tokens are returned as a separate list, empty when no id has the given
            // workSpecId.
            list = kotlin.collections.CollectionsKt.toList((Iterable) matching.values());
        }
        return list;
    }

    public final WorkToken tokenFor(WorkGenerationId id)
    {
        WorkToken token;
        synchronized (first)
        {
            Map tokens = (Map) second;
            Object existing = tokens.get(id);
            // Creates and stores a token only when none exists, so repeated calls with the same id
            // return the same token.
            if (existing == null) {
                existing = new WorkToken(id);
                tokens.put(id, existing);
            }
            token = (WorkToken) existing;
        }
        return token;
    }

    @Override
    public final String toString()
    {
        switch (this.kind)
        {
            case 9:
            {
                // Lists each group from most to least recently used as {key:count}, for example
                // "GroupedLinkedMap( {a:2}, {b:0} )". The trailing ", " is removed only if at
                // least one group was printed.
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                boolean hasEntries = false;
                for (pool.BucketNode node = ((pool.BucketNode) this.first).next;
                     !node.equals((pool.BucketNode) this.first); node = node.next) {
                    builder.append('{');
                    builder.append(node.key);
                    builder.append(':');
                    int size = 0;
                    if (node.values != null) {
                        size = node.values.size();
                    }
                    builder.append(size);
                    builder.append("}, ");
                    hasEntries = true;
                }
                if (hasEntries) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                return builder.append(" )").toString();
            }
            case 17:
            {
                // Prints terms from the highest power down, skipping zero coefficients and leaving
                // out a coefficient of 1 except on the constant term, so {1, 4, 0, 2} prints "x^3
                // + 4x^2 + 2".
                StringBuilder builder = new StringBuilder(degree() * 8);
                for (int power = degree(); power >= 0; power--) {
                    int value = coefficient(power);
                    if (value != 0) {
                        if (value < 0) {
                            builder.append(" - ");
                            value = -value;
                        } else if (builder.length() > 0) {
                            builder.append(" + ");
                        }
                        if ((power == 0) || (value != 1)) {
                            builder.append(value);
                        }
                        if (power != 0) {
                            if (power == 1) {
                                builder.append('x');
                            } else {
                                builder.append("x^");
                                builder.append(power);
                            }
                        }
                    }
                }
                return builder.toString();
            }
            case 20:
                return ((String) first);
            case 22:
                return "Request{url=" + (http.RequestUrl) first + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The unchecked cast to T lets a checked exception escape without being declared. It never
     * returns; the RuntimeException return type exists so callers can write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
