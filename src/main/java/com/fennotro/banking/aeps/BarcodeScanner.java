/*
 * Hosts a QR-code scanner. onCreate builds a BarcodeScannerView with autofocus, fill scaling, an
 * aspect tolerance of 0.1 and a BarcodeView finder. It then gives the view a ZXing
 * MultiFormatReader, limits its formats to QR_CODE and adds it to content_frame. onResume
 * registers this activity as the result handler, picks a camera and posts its opening to the
 * view's camera thread. onPause releases the camera and quits that thread, so each resume reopens
 * the camera from scratch.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import app.barcode.PreviewRenderer;
import app.barcodeview.CameraViewBase;
import app.barcodeview.ScannerHost;
import app.holder.CameraHolder;
import app.legacycamera.CameraTask;
import app.ui.listeners.BarcodeScannerView;

import barcode.BarcodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner extends BaseActivity implements ScannerHost {

    public BarcodeScannerView scannerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558447);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        BarcodeScannerView scannerView = new BarcodeScannerView(this);
        scannerView.autoFocus = true;
        scannerView.scaleToFill = true;
        scannerView.getResources().getColor(2131100514);
        scannerView.getResources().getColor(2131100513);
        scannerView.getResources().getColor(2131100515);
        scannerView.getResources().getInteger(2131427399);
        scannerView.getResources().getInteger(2131427398);
        scannerView.aspectTolerance = 0.1f;
        Context context = scannerView.getContext();
        scannerView.viewFinder = new BarcodeView(context);

        Map<DecodeHintType, Object> hintMap = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // The hint holds whatever getFormats() returns at this point, before the QR-only list is
        // set further down.
        hintMap.put(DecodeHintType.POSSIBLE_FORMATS, scannerView.getFormats());
        scannerView.reader = new MultiFormatReader();
        scannerView.reader.setHints(hintMap);

        List<BarcodeFormat> flist = new ArrayList<>();
        flist.add(BarcodeFormat.QR_CODE);

        this.scannerView = scannerView;
        CameraViewBase formatView = this.scannerView;
        if (formatView != null) {
            formatView.setFormats(flist);
        }

        contentFrame.addView(this.scannerView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        CameraViewBase baseView = scannerView;
        // release the open camera and detach its preview
        if (baseView.cameraInfo != null) {
            // The renderer is released and detached before the camera itself is released.
            // cameraInfo is then cleared so that a repeated pause skips this block.
            baseView.renderer.release();
            PreviewRenderer preview = baseView.renderer;
            preview.cameraInfo = null;
            preview.previewCallback = null;
            baseView.cameraInfo.camera.release();
            baseView.cameraInfo = null;
        }
        HandlerThread handlerThread = baseView.cameraThread;
        if (handlerThread != null) {
            // Quitting and clearing the thread makes the next onResume create a new CameraHolder.
            handlerThread.quit();
            baseView.cameraThread = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // first back-facing camera, otherwise the last one checked
        int cameraId = -1;
        for (int index = 0; index < numberOfCameras; index++) {
            cameraId = index;
            Camera.getCameraInfo(index, info);
            // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK. With no cameras the loop never
            // runs and -1 is passed on. With a front camera at index 0 and a back camera at index
            // 1, id 1 is chosen.
            if (info.facing == 0) {
                break;
            }
        }
        if (scannerView.cameraThread == null) {
            scannerView.cameraThread = new CameraHolder(scannerView);
        }
        HandlerThread handlerThread = scannerView.cameraThread;
        // Camera opening is posted to the camera thread's looper instead of running on the UI
        // thread.
        new Handler(handlerThread.getLooper()).post(new CameraTask(cameraId, 8, handlerThread));
    }
}
