/*
 * Loads the picture with Glide from the session's base URL joined to the s_img extra, shows the
 * s_desc extra under it, and sends every touch on the picture to a ScaleGestureDetector. Each
 * scale step multiplies the shared matrix about the gesture's focus point and applies it to the
 * view.
 */
package com.gardador.js.netafim;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardador.js.netafim.Utils.SessionManagement;

/**
 * Shows one My Space picture (s_img, a path under the base URL) full screen with its description
 * (s_desc). Pinching zooms the picture about the fingers.
 */
public class ZoomInZoomOut extends AppCompatActivity {
    ImageView image;
    /**
     * Holds the zoom of every pinch so far; it is copied from the view only on the first pinch.
     */
    Matrix matrix = new Matrix();
    ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_in_zoom_out);
        image = (ImageView) findViewById(R.id.zoomimage);
        ((TextView) findViewById(R.id.zoomdesc)).setText(getIntent().getStringExtra("s_desc"));

        SessionManagement sessions = new SessionManagement(getApplicationContext());
        Glide.with(this).load(sessions.getBaseUrl() + getIntent().getStringExtra("s_img")).into(image);

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the fitted picture's matrix.
                if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(image.getImageMatrix());
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                }
                // Scale factors compound: two steps of 1.1 give 1.21 times the starting size,
                // centred on the fingers' midpoint.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                image.setImageMatrix(matrix);
                return true;
            }
        });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result consumes the touches it handles.
                return scaleDetector.onTouchEvent(event);
            }
        });
    }
}
