package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import barcode.CodeFormat;
import barcode.EncodeException;
import barcode.EncodeOption;
import encoding.MatrixEncoder;
import matrix.BitGrid;
import qrcode.CorrectionLevel;

import java.util.HashMap;

/**
 * Shared QR renderer; content, errorCorrection and margin must be set before renderBitmap.
 */
public final class QrCodeGenerator {
    public CorrectionLevel errorCorrection;
    public int margin;

    public String content;

    public static QrCodeGenerator instance;
    public int height;
    public int width;

    /**
     * Size is fixed from the first context's screen, e.g. 2400 px tall by 1080 px wide gives 1000
     * x 830; later calls keep those values.
     */
    public static QrCodeGenerator getInstance(Context context) {
        if(instance == null) {
            final QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
            qrCodeGenerator.height = (int) ((double) context.getResources().getDisplayMetrics().heightPixels / 2.4d);
            qrCodeGenerator.width = (int) ((double) context.getResources().getDisplayMetrics().widthPixels / 1.3d);
            Log.e("Dimension = %s", qrCodeGenerator.height + "");
            Log.e("Dimension = %s", qrCodeGenerator.width + "");
            instance = qrCodeGenerator;
        }
        return instance;
    }

    public final Bitmap renderBitmap() {
        final int height = this.height;
        final int width = this.width;
        final HashMap hashMap = new HashMap();
        final EncodeOption characterSetKey = EncodeOption.CHARACTER_SET;
        hashMap.put(characterSetKey, "utf-8");
        final EncodeOption errorCorrectionKey = EncodeOption.ERROR_CORRECTION;
        final CorrectionLevel level = errorCorrection;
        hashMap.put(errorCorrectionKey, level);
        final EncodeOption marginKey = EncodeOption.MARGIN;
        final int i = margin;
        final Integer num = Integer.valueOf(i);
        hashMap.put(marginKey, num);

        Bitmap localBitmap;
        try {
            final CodeFormat format = CodeFormat.QR_CODE;
            final BitGrid bitMatrix = new MatrixEncoder(16).encode(content, format, width, height, hashMap);
            // One int per pixel in row-major order, so index = x + y * width.
            final int[] pixels = new int[width * height];
            for(int y = 0; y < height; y++) {
                for(int x = 0; x < width; x++) {
                    if(bitMatrix.get(x, y)) {
                        // -1 is opaque white as an ARGB int; the other value has a zero alpha
                        // byte, so those pixels are transparent in ARGB_8888.
                        pixels[x + (y * width)] = -1;
                    } else {
                        pixels[x + (y * width)] = 2632006;
                    }
                }
            }
            localBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch(EncodeException e) {
            e.printStackTrace();
            // Returns null when the content cannot be encoded, so callers must check.
            localBitmap = null;
        }
        return localBitmap;
    }
}
