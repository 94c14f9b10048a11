/*
 * Runs one of two background jobs on an AsyncTask, chosen by the mode set at construction. Modes 0
 * to 3 fetch an image from the URL in the first argument, then on the main thread put it in one of
 * four image views of the profile screen, or show the matching upload panel when the fetch fails.
 * Any other mode measures how much of a ScratchView region has been cleared, stores that share as
 * the reveal percentage and wipes the whole cover once it reaches half. The target is cast to
 * Profile or ScratchView according to the mode.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.profile.Profile;

import com.anupkumarpanwar.scratchview.ScratchView.IRevealListener;

import java.net.URL;
import java.nio.ByteBuffer;

public final class ImageLoadTask extends AsyncTask<String, Void, Object> {
    public int mode;
    public final KeyEvent.Callback target;

    public ImageLoadTask(Profile profile, int i) {
        // Modes 1, 2 and 3 pass through, and any other value, negatives included, becomes 0, so a
        // task built from a Profile always downloads an image. Example: i = 7 gives mode 0, the
        // aadhaarImage slot.
        this((KeyEvent.Callback) profile, i == 1 ? 1 : i == 2 ? 2 : i == 3 ? 3 : 0);
    }

    /**
     * The four branches are identical. strArr[0] is parsed as a URL, opened through Firebase
     * Performance's instrumented stream and decoded. Any exception, such as a malformed URL or a
     * network error, is printed and null is returned, and decodeStream also yields null for data
     * it can't decode. Only the first argument is read.
     */
    public final Bitmap downloadBitmap(String... strArr) {
        int i = this.mode;
        String str = strArr[0];
        Bitmap bitmap = null;
        switch (i) {
            case 0:
                try {
                    bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case 2:
                try {
                    bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                    break;
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
            default:
                try {
                    bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                    break;
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                break;
        }
        return bitmap;
    }

    /**
     * A non-null bitmap fills the image view. A null one leaves the view untouched and shows the
     * upload panel instead. Mode 0 targets aadhaarImage, 1 aadhaarBackImage, 2 panImage and every
     * other mode photoImage.
     */
    public final void showBitmap(Bitmap bitmap) {
        int i = this.mode;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                super.onPostExecute(bitmap);
                Profile profile = (Profile) callback;
                if (bitmap != null) {
                    profile.aadhaarImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile.aadhaarFrontPanel.setVisibility(View.VISIBLE);
                    return;
                }
            case 1:
                super.onPostExecute(bitmap);
                Profile profile2 = (Profile) callback;
                if (bitmap != null) {
                    profile2.aadhaarBackImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile2.aadhaarBackPanel.setVisibility(View.VISIBLE);
                    return;
                }
            case 2:
                super.onPostExecute(bitmap);
                Profile profile3 = (Profile) callback;
                if (bitmap != null) {
                    profile3.panImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile3.panPanel.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                super.onPostExecute(bitmap);
                Profile profile4 = (Profile) callback;
                if (bitmap != null) {
                    profile4.photoImage.setImageBitmap(bitmap);
                    return;
                } else {
                    profile4.photoPanel.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Modes 0 to 3 return a Bitmap or null, and any other
     * mode returns a Float, which onPostExecute casts back by the same mode.
     */
    @Override // android.os.AsyncTask
    public final Object doInBackground(String[] objArr) {
        switch (this.mode) {
            case 0:
                return downloadBitmap(objArr);
            case 1:
                return downloadBitmap(objArr);
            case 2:
                return downloadBitmap(objArr);
            case 3:
                return downloadBitmap(objArr);
            default:
                // Scratch mode reads four numeric strings, in order the x, y, width and height of
                // the crop taken from scratchBitmap.
                Integer[] numArr = new Integer[objArr.length];
                for (int k = 0; k < objArr.length; k++) {
                    numArr[k] = Integer.valueOf(objArr[k]);
                }
                KeyEvent.Callback callback = this.target;
                // The finally block decrements pendingChecks whether the crop returns a value or
                // throws, so each task that gets this far lowers the in-flight count exactly once.
                try {
                    Bitmap createBitmap = Bitmap.createBitmap(((ScratchView) callback).scratchBitmap, numArr[0], numArr[1], numArr[2], numArr[3]);
                    int i = 0;
                    if (createBitmap == null) {
                        return Float.valueOf(0.0f);
                    }
                    // Share of zero bytes in the cropped region
                    ByteBuffer allocate = ByteBuffer.allocate(createBitmap.getRowBytes() * createBitmap.getHeight());
                    createBitmap.copyPixelsToBuffer(allocate);
                    byte[] array = allocate.array();
                    int length = array.length;
                    for (byte b : array) {
                        if (b == 0) {
                            i++;
                        }
                    }
                    // Every byte counts, colour channels and alpha alike, so this is the fraction
                    // of zero bytes rather than of transparent pixels. Example: a crop of 400
                    // bytes with 120 zeros returns 0.3.
                    return Float.valueOf((float) i / length);
                } finally {
                    ((ScratchView) callback).pendingChecks--;
                }
        }
    }

    /**
     * Runs on the main thread with doInBackground's result. Modes 0 to 3 go to showBitmap, which
     * picks the view by mode again.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                showBitmap((Bitmap) obj);
                return;
            case 1:
                showBitmap((Bitmap) obj);
                return;
            case 2:
                showBitmap((Bitmap) obj);
                return;
            case 3:
                showBitmap((Bitmap) obj);
                return;
            default:
                Float f = (Float) obj;
                ScratchView scratchView = (ScratchView) this.target;
                float previous = scratchView.revealPercent;
                // Once the stored percentage has reached 0.33, later readings are ignored, so the
                // value freezes at the first reading of at least 0.33. Example: readings 0.2, 0.4
                // and 0.6 store 0.2, then 0.4, then drop 0.6. The full clear below therefore
                // happens only when a reading of at least 0.5 follows one under 0.33, as with 0.2
                // then 0.55.
                if (!(previous >= 0.33d)) {
                    scratchView.revealPercent = f.floatValue();
                    // A repeated identical reading skips the clear step.
                    if (previous != f.floatValue()) {
                        ((IRevealListener) scratchView.revealListener).getClass();
                        if (f.floatValue() >= 0.5d) {
                            int[] viewBounds = scratchView.getViewBounds();
                            int i = viewBounds[0];
                            int i2 = viewBounds[1];
                            int i3 = viewBounds[2];
                            int i4 = viewBounds[3];
                            int i5 = i3 - i;
                            int i6 = i4 - i2;
                            int i7 = i5 / 2;
                            int i8 = i6 / 2;
                            // i9 and i10 work out to the left and top bounds themselves, so the
                            // cleared rectangle is exactly the view bounds. Example: bounds (10,
                            // 20, 110, 70) give width 100 and height 50, and the rectangle runs
                            // from (10, 20) to (110, 70).
                            int i9 = i + i7 - i7;
                            int i10 = i2 + i8 - i8;
                            Paint paint = new Paint();
                            // CLEAR mode turns the covering pixels on scratchCanvas transparent
                            // rather than painting over them, and invalidate then schedules the
                            // redraw that shows the result.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            scratchView.scratchCanvas.drawRect(i9, i10, i9 + i5, i10 + i6, paint);
                            scratchView.checkRevealed();
                            scratchView.invalidate();
                        }
                    }
                    if (scratchView.revealPercent >= 0.33d) {
                        scratchView.revealListener.getClass();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Accepts any mode. Modes 0 to 3 need a Profile target and every other mode a ScratchView,
     * because the methods cast the target by mode.
     */
    public ImageLoadTask(KeyEvent.Callback callback, int i) {
        super();
        this.mode = i;
        this.target = callback;
    }
}
