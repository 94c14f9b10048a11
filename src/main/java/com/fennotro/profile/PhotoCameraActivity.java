/*
 * Shows a camera preview under a title and message from the caller, starting on the front lens.
 * One ResultCodeHolder listens to the camera, and one CameraClickListener class serves all three
 * buttons, told apart by the code it is given. The layout must be set before any findViewById
 * call, or the lookups find nothing.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import app.callbacks.CameraClickListener;
import app.callbacks.ResultCodeHolder;
import base.BaseActivity;

/**
 * Takes the customer's own photo (selfie), starting on the front camera; the other camera can be
 * switched to. The caller passes "Title", "Message" and a guide drawable "Photo"; the photo is
 * saved as a JPEG and its path goes back under "file_path" with RESULT_OK (ResultCodeHolder
 * code 0).
 */
public class PhotoCameraActivity extends BaseActivity {
    public CameraView cameraView;
    public ImageView switchToFrontButton, switchToBackButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cameraView = findViewById(R.id.cameraView);
        switchToFrontButton = findViewById(R.id.switchToFrontButton);
        switchToBackButton = findViewById(R.id.switchToBackButton);
        TextView titleView = findViewById(R.id.cameraTitle);
        TextView messageView = findViewById(R.id.cameraMessage);

        titleView.setText(getIntent().getStringExtra("Title"));
        messageView.setText(getIntent().getStringExtra("Message"));

        // Binding the preview to this activity's lifecycle lets the camera library open the camera
        // when the screen shows and release it when the screen goes to the background.
        cameraView.setLifecycleOwner(this);
        cameraView.setFacing(Facing.FRONT);
        cameraView.addCameraListener(new ResultCodeHolder(this, 0));
        // Code 0 is the capture button; codes 1 and 2 go to the two switch buttons, in the order
        // of their fields.
        findViewById(R.id.captureButton).setOnClickListener(new CameraClickListener(this, 0));
        switchToFrontButton.setOnClickListener(new CameraClickListener(this, 1));
        switchToBackButton.setOnClickListener(new CameraClickListener(this, 2));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
