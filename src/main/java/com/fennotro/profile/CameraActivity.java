/*
 * Shows a camera preview beneath the texts and the optional guide image supplied by the caller.
 * The camera's events go to a ResultCodeHolder with code 1, and the capture button goes through
 * ClickHandler kind 18; both hold this activity.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.R;
import com.otaliastudios.cameraview.CameraView;

import app.actionbar.ClickHandler;
import app.callbacks.ResultCodeHolder;
import base.BaseActivity;

/**
 * Photographs a KYC document (Aadhaar front or back, PAN card) with the back camera. The caller
 * passes what to capture ("Title", "Message" and a guide drawable "Photo"); the photo is saved as
 * a JPEG and its path goes back under "file_path" with RESULT_OK (ResultCodeHolder code 1).
 */
public class CameraActivity extends BaseActivity {
    public CameraView cameraView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cameraView = findViewById(R.id.cameraView);
        TextView titleView = findViewById(R.id.cameraTitle);
        TextView messageView = findViewById(R.id.cameraMessage);
        ImageView guideImage = findViewById(R.id.cameraGuideImage);

        titleView.setText(getIntent().getStringExtra("Title"));
        messageView.setText(getIntent().getStringExtra("Message"));
        // A missing "Photo" extra yields 0, which is never a valid resource id, so the guide image
        // from the layout is kept.
        int guide = getIntent().getIntExtra("Photo", 0);
        if (guide != 0) {
            guideImage.setImageResource(guide);
        }

        // Ties the camera to this activity's lifecycle, so the camera opens and closes with the
        // screen instead of by explicit calls.
        cameraView.setLifecycleOwner(this);
        // The listener is registered before the capture button is wired, so a capture always has a
        // receiver for its result.
        cameraView.addCameraListener(new ResultCodeHolder(this, 1));
        findViewById(R.id.captureButton).setOnClickListener(new ClickHandler(this, 18));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
