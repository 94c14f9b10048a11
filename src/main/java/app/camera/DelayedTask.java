/*
 * Bundles many unrelated deferred actions into one Runnable: the int type picks a branch in run(),
 * which casts target and payload to whatever that branch expects. The branches cover camera
 * request updates, camera engine error handling, preview renderer listeners and view scaling,
 * dialogs and speech, a backoff step, a cache maintenance pass, a worker drain loop and barcode
 * result handling. A type paired with the wrong kinds of objects fails with ClassCastException
 * only when run() executes. Every field is fixed at construction except payload, which the worker
 * branch overwrites as it drains its queue.
 */
package app.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.fennotro.MainActivity;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.BarcodeScanner;
import com.fennotro.data.MyFirebaseMessagingService;

import base.BaseActivity;
import app.actionbar.UsbUtils;
import app.barcode.CameraPreviewHost;
import app.barcode.CameraPreviewInfo;
import app.barcode.PreviewRenderer;
import app.barcodeview.CameraViewBase;
import app.barcodeview.ScannerHost;
import app.cache.CacheConfig;
import app.cache.CacheController;
import app.cache.CacheEntry;
import app.cache.CacheOperation;
import app.cache.CacheStep;
import app.cache.CacheStore;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraLogger;
import app.scheduler.Decoder;
import app.scheduler.Encoder;
import app.collect.ArrayFrozenList;
import app.collect.ArrayListBuilder;
import app.collect.FrozenList;
import app.collect.ListBuilder;
import app.collect.ListCursor;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.controls.Hdr;
import com.google.zxing.Result;
import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;
import errors.Errors;
import app.events.EventListener;
import app.events.EventPayload;
import app.events.EventSource;
import com.otaliastudios.cameraview.filter.Filter;
import app.holder.CameraHolder;
import com.otaliastudios.cameraview.internal.GlTextureDrawer;
import app.internal.ProfileHolder;
import app.legacycamera.CameraTask;
import com.otaliastudios.cameraview.preview.RendererFrameCallback;
import app.policy.RetryPolicy;
import app.preview.PreviewController;
import app.preview.PreviewSize;
import app.preview.PreviewView;
import download.BluetoothPrinterFinder;
import app.scheduling.Worker;
import com.otaliastudios.cameraview.size.AspectRatio;
import app.transport.BackoffPool;
import app.transport.BackoffState;
import app.transport.TaskRunner;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Runs one of several small tasks, chosen by {@code type}, on {@code target} and {@code payload}.
 */
public final class DelayedTask implements Runnable {

    /**
     * The object the selected branch acts on; its runtime class must match what that branch casts
     * it to.
     */
    public final Object target;
    /**
     * Not final because case 21 replaces it with each task it polls, so a resubmitted DelayedTask
     * resumes with the pending task.
     */
    public Object payload;
    public final int type;

    /**
     * Argument order here is (type, target, payload); the other constructor takes (payload,
     * target, type), so callers must pick the overload carefully.
     */
    public DelayedTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Type 3 has no case of its own and falls through to the default barcode branch.
        switch (this.type) {
            case 0:
                CameraSession cameraSession2 = (CameraSession) this.target;
                CaptureRequest.Builder captureBuilder2 = cameraSession2.captureBuilder;
                Location location = cameraSession2.location;
                // A null location leaves any GPS value already in the builder untouched rather
                // than clearing it.
                if (location != null) {
                    captureBuilder2.set(CaptureRequest.JPEG_GPS_LOCATION, location);
                }
                // applyBuilder pushes the shared captureBuilder to the session, so the location
                // takes effect on the next request it sends.
                cameraSession2.applyBuilder();
                return;
            case 1:
                CameraSession cameraSession3 = (CameraSession) this.target;
                // The builder is re-sent only when applyPhotoRequest reports a change, which
                // avoids restarting the repeating request for a no-op.
                if (cameraSession3.applyPhotoRequest(cameraSession3.captureBuilder, (WhiteBalance) this.payload)) {
                    cameraSession3.applyBuilder();
                }
                return;
            case 2:
                CameraSession cameraSession4 = (CameraSession) this.target;
                if (cameraSession4.applyShotRequest(cameraSession4.captureBuilder, (Hdr) this.payload)) {
                    cameraSession4.applyBuilder();
                }
                return;
            case 4:
                // CameraException payloads are reported through the engine callback; any other
                // Throwable destroys the engine and is rethrown on this thread.
                if ((this.payload instanceof CameraException)) {
                    int iconId = ((CameraException) this.payload).getReason();
                    // Reasons 1, 2 and 3 are treated as unrecoverable, per the log text, so the
                    // engine is torn down before the error is dispatched. Other reasons are only
                    // dispatched.
                    if (iconId == 1 || iconId == 2 || iconId == 3) {
                        CameraManager.logger.e("EXCEPTION:", "Got CameraException. Since it is unrecoverable, executing destroy(false).");
                        ((CameraManager) this.target).destroy(0, false);
                    }
                    CameraManager.logger.e("EXCEPTION:", "Got CameraException. Dispatching to callback.");
                    ((CameraEngine.Callback) ((CameraManager) this.target).callback).dispatchError((CameraException) this.payload);
                    return;
                }
                CameraLogger cameraLogger3 = CameraManager.logger;
                cameraLogger3.e("EXCEPTION:", "Unexpected error! Executing destroy(true).");
                ((CameraManager) this.target).destroy(0, true);
                cameraLogger3.e("EXCEPTION:", "Unexpected error! Throwing.");
                // Checked throwables cannot be thrown from run(), so they are wrapped in
                // RuntimeException; runtime ones are rethrown unchanged.
                if ((this.payload instanceof RuntimeException)) {
                    throw ((RuntimeException) this.payload);
                }
                throw new RuntimeException((Throwable) this.payload);
            case 5:
                ((OnCompleteListener) this.payload).onComplete((Task) this.target);
                return;
            case 6:
                ((CountDownLatch) this.payload).countDown();
                return;
            case 7:
                // The view is detached from its parent first, and only then is the
                // TaskCompletionSource resolved with null, so waiters see the preview already
                // removed.
                View view = ((PreviewView) this.target).getView();
                ViewParent parent = view.getParent();
                if ((parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(view);
                }
                ((TaskCompletionSource) this.payload).setResult(null);
                return;
            case 8:
                PreviewController previewController = (PreviewController) this.target;
                // The new callback is registered first and then receives the current state right
                // away: the texture id, if a drawer exists, and the value held in previewSize.
                previewController.listeners.add((RendererFrameCallback) this.payload);
                GlTextureDrawer gestureState = previewController.gesture;
                if (gestureState != null) {
                    ((RendererFrameCallback) this.payload).onRendererTextureCreated(gestureState.getTexture().getId());
                }
                ((RendererFrameCallback) this.payload).onRendererFilterChanged(previewController.previewSize);
                return;
            case 9:
                PreviewController previewController2 = (PreviewController) this.target;
                GlTextureDrawer gestureState2 = previewController2.gesture;
                // The filter reaches the drawer only if one exists; listeners are notified in
                // either case.
                if (gestureState2 != null) {
                    gestureState2.setFilter((Filter) this.payload);
                }
                Iterator it = previewController2.listeners.iterator();
                while (it.hasNext()) {
                    ((RendererFrameCallback) it.next()).onRendererFilterChanged((Filter) this.payload);
                }
                return;
            case 10:
                PreviewSize previewSize = (PreviewSize) this.target;
                // Scaling is skipped while any view or preview dimension is still 0, which also
                // keeps AspectRatio free of zero sizes.
                if (previewSize.viewHeight != 0 && previewSize.viewWidth != 0 && previewSize.previewHeight != 0 && previewSize.previewWidth != 0) {
                    AspectRatio aspectRatioOf = AspectRatio.of(previewSize.previewWidth, previewSize.previewHeight);
                    AspectRatio aspectRatioOf2 = AspectRatio.of(previewSize.viewWidth, previewSize.viewHeight);
                    float fValue = 1.0f;
                    float fValue2 = 1.0f;
                    // The axis whose ratio is smaller is stretched so the preview fills the view.
                    // Example: preview 1600x1200 (1.333) in a 1080x1920 view (0.5625) gives scaleX
                    // 1 and scaleY 1.333/0.5625 ≈ 2.37.
                    if (aspectRatioOf.toFloat() >= aspectRatioOf2.toFloat()) {
                        fValue2 = aspectRatioOf.toFloat() / aspectRatioOf2.toFloat();
                    } else {
                        fValue = aspectRatioOf2.toFloat() / aspectRatioOf.toFloat();
                    }
                    ((TextureView) previewSize.view).setScaleX(fValue);
                    ((TextureView) previewSize.view).setScaleY(fValue2);
                    // A scale above 1.02 on either axis marks the preview as cropped; smaller
                    // overshoots count as fitting.
                    previewSize.cropped = fValue > 1.02f || fValue2 > 1.02f;
                    CameraLogger cameraLogger4 = PreviewView.logger;
                    cameraLogger4.i("crop:", "applied scaleX=", Float.valueOf(fValue));
                    cameraLogger4.i("crop:", "applied scaleY=", Float.valueOf(fValue2));
                }
                // report is called whether or not scaling ran.
                HtmlTagBuilder.report(this.payload);
                return;
            case 11:
                BaseActivity mainActivity = (MainActivity) this.target;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mainActivity);
                alertDialogBuilder.setTitle(mainActivity.getResources().getString(2132017240));
                alertDialogBuilder.setMessage((String) this.payload);
                // The dialog cannot be dismissed by back or an outside tap, so the user must press
                // one of the two buttons.
                alertDialogBuilder.cancelable = false;
                alertDialogBuilder.animationRes = 2131951620;
                alertDialogBuilder.setPositiveButton(mainActivity.getResources().getString(2132017884), 2131230994, new UsbUtils(this, 27));
                alertDialogBuilder.setNegativeButton(mainActivity.getResources().getString(2132017324), 2131231001, new BluetoothPrinterFinder(this, 29));
                ActionCallback actionCallbackCreate = alertDialogBuilder.build();
                actionCallbackCreate.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                actionCallbackCreate.show();
                return;
            case 12:
                ((MyFirebaseMessagingService) this.target).textToSpeech.speak((String) this.payload, 0, null);
                return;
            case 13:
                HtmlTagBuilder.report(this.payload);
                throw null;
            case 14:
                throw new AssertionError("Unknown handler message received: " + ((Message) this.payload).what);
            case 15:
                throw new RuntimeException((Exception) this.payload);
            case 16:
                throw new AssertionError("Unhandled stats message." + ((Message) this.payload).what);
            case 17:
                BackoffState backoffState = (BackoffState) this.payload;
                long j = backoffState.delay;
                // Doubles the delay. If 2*j overflows to a negative value, Math.max keeps j, so
                // the delay never shrinks. Example: 500 becomes 1000.
                long jMax = Math.max(2 * j, j);
                BackoffPool backoffPool = backoffState.pool;
                // compareAndSet succeeds only if the pool still holds j, so if two backoff steps
                // race from the same value, only one doubles it and logs.
                if (backoffPool.value.compareAndSet(j, jMax)) {
                    BackoffPool.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{backoffPool.name, Long.valueOf(jMax)});
                    return;
                }
                return;
            case 18:
                CacheController cacheController = (CacheController) this.target;
                // The current executor time is stored once and reused as the timestamp for every
                // touch and eviction check in this pass.
                cacheController.now = Long.valueOf(((TaskRunner) cacheController.executor).currentTime());
                CacheStore cacheStore = cacheController.store;
                Iterator it2 = cacheStore.entries.values().iterator();
                // Each entry's current holder is reset and then swapped with previous, so after
                // the swap previous is the reset holder and current is the former previous one.
                while (it2.hasNext()) {
                    CacheEntry cacheEntry = (CacheEntry) it2.next();
                    cacheEntry.current.reset();
                    ProfileHolder profileHolder = cacheEntry.previous;
                    cacheEntry.previous = cacheEntry.current;
                    cacheEntry.current = profileHolder;
                }
                CacheConfig cacheConfig = (CacheConfig) this.payload;
                ArrayFrozenList defaultList = FrozenList.DEFAULT_LIST;
                ListBuilder arrayListBuilder = new ArrayListBuilder();
                // The spread step (kind 1) is queued before the size step (kind 0); each is added
                // only when its policy is configured.
                if (cacheConfig.spreadPolicy != null) {
                    arrayListBuilder.add(new CacheStep(cacheConfig, 1));
                }
                if (cacheConfig.sizePolicy != null) {
                    arrayListBuilder.add(new CacheStep(cacheConfig, 0));
                }
                arrayListBuilder.sealed = true;
                ListCursor it3 = FrozenList.asImmutable(arrayListBuilder.size, arrayListBuilder.items).listIterator(0);
                while (it3.hasNext()) {
                    CacheOperation cacheOperation = (CacheOperation) it3.next();
                    CacheController cacheController2 = (CacheController) this.target;
                    CacheStore cacheStore2 = cacheController2.store;
                    long jLongValue = cacheController2.now.longValue();
                    CacheStep cacheStep = (CacheStep) cacheOperation;
                    CacheConfig cacheConfig2 = cacheStep.config;
                    int i = cacheStep.kind;
                    // Any kind other than 0 runs the spread check, which touches entries whose
                    // sum/weight ratio falls below a threshold derived from the mean and standard
                    // deviation.
                    if (i != 0) {
                        RetryPolicy retryPolicy = cacheConfig2.spreadPolicy;
                        ArrayList arrayListEntriesOf = CacheController.entriesOf(cacheStore2, retryPolicy.minWeight);
                        // Nothing happens unless at least minCount entries qualify; the non-empty
                        // test also keeps the mean from dividing by zero when minCount is 0.
                        if (arrayListEntriesOf.size() >= retryPolicy.minCount.intValue() && arrayListEntriesOf.size() != 0) {
                            ArrayList arrayList = new ArrayList();
                            Iterator it4 = arrayListEntriesOf.iterator();
                            while (it4.hasNext()) {
                                CacheEntry cacheEntry2 = (CacheEntry) it4.next();
                                arrayList.add(Double.valueOf((double) ((AtomicLong) cacheEntry2.current.sum).get() / cacheEntry2.weight()));
                            }
                            double d = 0.0d;
                            Iterator it5 = arrayList.iterator();
                            while (it5.hasNext()) {
                                d += ((Double) it5.next()).doubleValue();
                            }
                            double size = d / arrayList.size();
                            double d2 = 0.0d;
                            Iterator it6 = arrayList.iterator();
                            while (it6.hasNext()) {
                                double dDoubleValue = ((Double) it6.next()).doubleValue() - size;
                                d2 += dDoubleValue * dDoubleValue;
                            }
                            // Threshold = mean − populationStdDev × factor/1000. Example: ratios
                            // 2, 4 and 6 give mean 4 and stddev ≈ 1.633; with factor 1000 the
                            // threshold is ≈ 2.37, so only the entry at 2 is eligible.
                            double size2 = size - (Math.sqrt(d2 / arrayList.size()) * (retryPolicy.factor.intValue() / 1000.0f));
                            Iterator it7 = arrayListEntriesOf.iterator();
                            while (it7.hasNext()) {
                                CacheEntry cacheEntry3 = (CacheEntry) it7.next();
                                // Touching stops once the store count reaches the limit, so
                                // entries later in iteration order get no chance in that pass.
                                if (cacheStore2.count() >= cacheConfig2.limit.intValue()) {
                                    break;
                                } else if ((double) ((AtomicLong) cacheEntry3.current.sum).get() / cacheEntry3.weight() < size2 && new Random().nextInt(100) < retryPolicy.chance.intValue()) {
                                    cacheEntry3.touch(jLongValue);
                                }
                            }
                        }
                    } else {
                        RetryPolicy retryPolicy2 = cacheConfig2.sizePolicy;
                        ArrayList arrayListEntriesOf2 = CacheController.entriesOf(cacheStore2, retryPolicy2.minWeight);
                        if (arrayListEntriesOf2.size() >= retryPolicy2.minCount.intValue() && arrayListEntriesOf2.size() != 0) {
                            Iterator it8 = arrayListEntriesOf2.iterator();
                            while (it8.hasNext()) {
                                CacheEntry cacheEntry4 = (CacheEntry) it8.next();
                                if (cacheStore2.count() >= cacheConfig2.limit.intValue()) {
                                    break;
                                } else if (cacheEntry4.weight() >= retryPolicy2.minWeight.intValue() && (double) ((AtomicLong) cacheEntry4.current.count).get() / cacheEntry4.weight() > retryPolicy2.factor.intValue() / 100.0d && new Random().nextInt(100) < retryPolicy2.chance.intValue()) {
                                    cacheEntry4.touch(jLongValue);
                                }
                            }
                        }
                    }
                }
                CacheController cacheController3 = (CacheController) this.target;
                CacheStore cacheStore3 = cacheController3.store;
                long jLongValue2 = cacheController3.now.longValue();
                for (CacheEntry cacheEntry5 : (Collection<CacheEntry>) cacheStore3.entries.values()) {
                    // Entries that are not full have their misses decremented toward 0, and never
                    // below it.
                    if (!cacheEntry5.isFull()) {
                        int i2 = cacheEntry5.misses;
                        cacheEntry5.misses = i2 == 0 ? 0 : i2 - 1;
                    }
                    // A full entry is evicted once now > min(low×misses, max(low, high)) + ttl.
                    // Example: low 10, high 60, misses 3, ttl 100 gives min(30, 60) + 100 = 130.
                    if (cacheEntry5.isFull() && jLongValue2 > Math.min(cacheEntry5.bounds.low.longValue() * cacheEntry5.misses, Math.max(cacheEntry5.bounds.low.longValue(), cacheEntry5.bounds.high.longValue())) + cacheEntry5.ttl) {
                        cacheEntry5.evict();
                    }
                }
                return;
            case 19:
                ((EventListener) ((EventSource) this.target)).dispatch((EventPayload) this.payload);
                return;
            case 20:
                ((Encoder) this.payload).getClass();
                ((Decoder) this.target).getClass();
                throw null;
            case 21:
                int i3 = 0;
                Worker worker;
                do {
                    // A failing task is reported and then skipped, so one exception does not stop
                    // the tasks queued after it.
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        Errors.reportError(th);
                    }
                    worker = (Worker) this.target;
                    AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = Worker.stateUpdater;
                    Runnable next = worker.poll();
                    // The loop returns as soon as the worker's queue is empty, and no resubmission
                    // happens.
                    if (next == null) {
                        return;
                    }
                    // The polled task becomes the payload, so if this object is re-executed below
                    // it runs that task first.
                    this.payload = next;
                    // after 16 tasks, hand the rest back to the executor if it has other work queued
                } while (++i3 < 16 || !worker.executor.hasQueued());
                // Reached only when 16 or more tasks have run and the executor has other work;
                // this resubmits the worker with this same task object.
                worker.executor.execute(worker, this);
                return;
            case 22:
                CameraTask cameraTask = (CameraTask) this.target;
                CameraPreviewHost cameraPreviewHost = (CameraPreviewHost) ((CameraHolder) cameraTask.holder).previewHost;
                Camera camera = (Camera) this.payload;
                int i4 = cameraTask.cameraId;
                // A null Camera is passed on as a null preview info rather than being wrapped.
                cameraPreviewHost.setupCameraPreview(camera != null ? new CameraPreviewInfo(i4, camera) : null);
                return;
            default:
                CameraViewBase cameraViewBase = (CameraViewBase) this.target;
                ScannerHost scannerHost = cameraViewBase.scanner;
                // The scanner is cleared before the result is handled, so a later result on this
                // view finds no host and is ignored.
                cameraViewBase.scanner = null;
                PreviewRenderer previewRenderer = cameraViewBase.renderer;
                // The renderer is released even when no scanner host is waiting for the result.
                if (previewRenderer != null) {
                    previewRenderer.release();
                }
                if (scannerHost != null) {
                    Result scanResult = (Result) this.payload;
                    BarcodeScanner barcodeScanner = (BarcodeScanner) scannerHost;
                    // The scanned text is parsed as XML, and the uid attribute of the first
                    // PrintLetterBarcodeData element is returned to the caller.
                    String str = scanResult.getText();
                    try {
                        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                        documentBuilderFactory.setExpandEntityReferences(false);
                        try {
                            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // not every parser supports this feature
                        }
                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                        InputSource inputSource = new InputSource();
                        inputSource.setCharacterStream(new StringReader(str));
                        Document document = documentBuilder.parse(inputSource);
                        document.getDocumentElement().normalize();
                        // If the element is absent, item(0) is null and the resulting exception is
                        // caught below.
                        String attribute = ((Element) document.getElementsByTagName("PrintLetterBarcodeData").item(0)).getAttribute("uid");
                        Intent intent = new Intent(barcodeScanner, (Class<?>) AEPSActivity.class);
                        intent.putExtra("AadhaarNumber", attribute);
                        // -1 is Activity.RESULT_OK; the uid travels back under the "AadhaarNumber"
                        // extra and the scanner activity closes.
                        barcodeScanner.setResult(-1, intent);
                        barcodeScanner.finish();
                        return;
                    } catch (Exception e) {
                        // On any parse failure the trace is printed and the scanner activity stays
                        // open with no result set.
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Argument order is (payload, target, type), the reverse of the first constructor.
     */
    public DelayedTask(Object obj, Object obj2, int i) {
        this.type = i;
        this.payload = obj;
        this.target = obj2;
    }
}
