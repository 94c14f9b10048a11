/*
 * Builds a QR code bitmap from the text in content, using one shared instance whose size is taken
 * from the screen on first request. Callers set content, errorCorrection and margin on that
 * instance and then call renderBitmap. renderBitmap encodes with ZXing using UTF-8 and those
 * hints, then turns each matrix cell into one pixel of a width by height bitmap.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;

public final class QrCodeGenerator {
    public ErrorCorrectionLevel errorCorrection;
    public int margin;

    public String content;

    /**
     * Created once and shared, so fields set by one caller remain for the next.
     */
    public static QrCodeGenerator instance;
    public int height;
    public int width;

    /**
     * Only the first call's context sets the size; later calls return the same object. Example: a
     * 1080 by 2400 screen gives width 1080 / 1.3 = 830 and height 2400 / 2.4 = 1000.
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
        final EncodeHintType characterSetKey = EncodeHintType.CHARACTER_SET;
        hashMap.put(characterSetKey, "utf-8");
        final EncodeHintType errorCorrectionKey = EncodeHintType.ERROR_CORRECTION;
        final ErrorCorrectionLevel level = errorCorrection;
        hashMap.put(errorCorrectionKey, level);
        final EncodeHintType marginKey = EncodeHintType.MARGIN;
        // The margin is the quiet-zone width in modules; an unset field is 0, meaning no border.
        final int i = margin;
        final Integer num = Integer.valueOf(i);
        hashMap.put(marginKey, num);

        Bitmap localBitmap;
        try {
            final BarcodeFormat format = BarcodeFormat.QR_CODE;
            final BitMatrix bitMatrix = new MultiFormatWriter().encode(content, format, width, height, hashMap);
            // Pixels are stored row by row at index x + y * width, so column 5 of row 2 in an
            // 830-wide image is 5 + 2 * 830 = 1665.
            final int[] pixels = new int[width * height];
            for(int y = 0; y < height; y++) {
                for(int x = 0; x < width; x++) {
                    // Set cells get -1, with all bits on (opaque white in ARGB_8888); clear cells
                    // get the other constant.
                    if(bitMatrix.get(x, y)) {
                        pixels[x + (y * width)] = -1;
                    } else {
                        pixels[x + (y * width)] = 2632006;
                    }
                }
            }
            localBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch(WriterException e) {
            e.printStackTrace();
            localBitmap = null;
        }
        return localBitmap;
    }
}
