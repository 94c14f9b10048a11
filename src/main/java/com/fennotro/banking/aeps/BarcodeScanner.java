package com.fennotro.banking.aeps;

import R3.i_2;

import U5.a;
import U5.b_2;

import a3.c_2;
import a3.h_2;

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

import runners.CameraStarter;

import views.CameraManager;
import views.CameraScannerView;

/**
 * Full-screen QR scanner; it opens the camera on resume and frees it on pause so no other app is
 * locked out.
 */
public class BarcodeScanner extends BaseActivity implements a {

    public CameraScannerView scannerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558447);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        CameraScannerView scannerView = new CameraScannerView(this);
        scannerView.g = true;
        scannerView.h = true;
        scannerView.getResources().getColor(2131100514);
        scannerView.getResources().getColor(2131100513);
        scannerView.getResources().getColor(2131100515);
        scannerView.getResources().getInteger(2131427399);
        scannerView.getResources().getInteger(2131427398);
        scannerView.o = 0.1f;
        Context context = scannerView.getContext();
        scannerView.c = new CameraManager(context);

        Map<c_2, Object> hintMap = new EnumMap<c_2, Object>(c_2.class);
        hintMap.put(c_2.POSSIBLE_FORMATS, scannerView.getFormats());
        scannerView.p = new h_2();
        scannerView.p.b(hintMap);

        // Only QR_CODE is kept; this replaces the default format list set in the hints above.
        List<a3.a> flist = new ArrayList<>();
        flist.add(a3.a.QR_CODE);

        this.scannerView = scannerView;
        b_2 formatView = this.scannerView;
        if (formatView != null) {
            formatView.setFormats(flist);
        }

        contentFrame.addView(this.scannerView);
    }

    @Override
    public final void onPause() {
        super.onPause();
        T5.a baseView = scannerView;
        // release the open camera and detach its preview
        if (baseView.a_2 != null) {
            baseView.b.d();
            T5.b_2 preview = baseView.b;
            preview.a = null;
            preview.g = null;
            baseView.a_2.a.release();
            baseView.a_2 = null;
        }
        // The camera thread is stopped and cleared so onResume makes a new one.
        HandlerThread handlerThread = baseView.e;
        if (handlerThread != null) {
            handlerThread.quit();
            baseView.e = null;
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
        // Facing 0 is the back camera; with no cameras at all the id stays -1.
        for (int index = 0; index < numberOfCameras; index++) {
            cameraId = index;
            Camera.getCameraInfo(index, info);
            if (info.facing == 0) {
                break;
            }
        }
        if (scannerView.e == null) {
            scannerView.e = new i_2(scannerView);
        }
        HandlerThread handlerThread = scannerView.e;
        // The camera is opened on the background thread so the UI thread does not block.
        new Handler(handlerThread.getLooper()).post(new CameraStarter(cameraId, 8, handlerThread));
    }
}
