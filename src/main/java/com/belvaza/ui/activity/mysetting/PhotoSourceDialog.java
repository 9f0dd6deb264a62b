/*
 * Lets the user pick the camera or the album as a photo source. The camera choice is hidden on
 * devices without a camera. Either choice closes the dialog and reports true for camera or false
 * for album.
 */
package com.belvaza.ui.activity.mysetting;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.quanotra.MobileCampus.haust.R;

/**
 * 选择头像来源：拍照（设备有相机时）或相册
 */
public class PhotoSourceDialog extends Dialog implements View.OnClickListener {

    public interface OnSourceSelectedListener {
        void onSourceSelected(boolean camera);
    }

    private OnSourceSelectedListener listener;

    public PhotoSourceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_photo_source);
        View camera = findViewById(R.id.photo_source_camera);
        // FEATURE_CAMERA_ANY matches any camera the device reports; GONE also removes the space
        // the option would take.
        camera.setVisibility(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(this);
        findViewById(R.id.photo_source_album).setOnClickListener(this);
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the choice is reported, so the listener is free to open
        // another screen or dialog.
        dismiss();
        if (listener != null) {
            listener.onSourceSelected(v.getId() == R.id.photo_source_camera);
        }
    }
}
