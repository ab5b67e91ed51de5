/*
 * Drives a Camera preview through SurfaceHolder callbacks. The constructor registers this object
 * on the SurfaceView's holder, setCamera supplies the camera, and surfaceCreated, surfaceChanged
 * and surfaceDestroyed attach, configure and stop the preview as the surface comes and goes. Each
 * callback does nothing while no camera is set, and camera failures go to the CameraErrorCallback
 * instead of being thrown. getProjectionMatrix does not touch the camera and reads only the view
 * or screen size.
 */
package com.selvario.quranqibla.utils;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Runs the camera preview on the given SurfaceView through its holder callbacks and gives the
 * projection the AR overlay uses. It holds no child views.
 */
public class ARCamera extends ViewGroup implements SurfaceHolder.Callback {
    /**
     * Invoked without a null check whenever a camera call in the surface callbacks throws
     * IOException or RuntimeException, so a null callback would make that path fail.
     */
    private final CameraErrorCallback callback;
    private Camera camera;

    public ARCamera(Context context, SurfaceView surfaceView, CameraErrorCallback callback) {
        super(context);
        this.callback = callback;
        surfaceView.getHolder().addCallback(this);
    }

    /** The camera to preview; null lets go of the current one. */
    public void setCamera(Camera camera) {
        // Only stores the reference and starts nothing. A camera set after the surface callbacks
        // have already run is not previewed until surfaceChanged runs again.
        this.camera = camera;
    }

    /**
     * A perspective projection for the view's aspect (the screen's before layout). Its half
     * height is twice the near distance, and far lies before near, so that clip z comes out
     * negative for any point ahead of the camera and positive behind it, which is the sign
     * AROverlayView draws on.
     */
    public float[] getProjectionMatrix() {
        float ratio;
        if (getWidth() > 0 && getHeight() > 0) {
            // On a 1080 by 1920 view the ratio is 0.5625, so the frustum spans x from -0.5625 to
            // 0.5625 against y from -1 to 1.
            ratio = (float) getWidth() / getHeight();
        } else {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ratio = (float) metrics.widthPixels / metrics.heightPixels;
        }
        float[] projection = new float[16];
        // Left and right at ±ratio with bottom and top at ±1 make the horizontal-to-vertical scale
        // match the view's shape.
        Matrix.frustumM(projection, 0, -ratio, ratio, -1, 1, 0.5f, 0.25f);
        return projection;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                // Binds the preview to the new surface. The preview itself starts only in
                // surfaceChanged, which the holder calls after creation with the surface size.
                camera.setPreviewDisplay(holder);
            } catch (IOException | RuntimeException e) {
                callback.onCameraError();
            }
        }
    }

    /**
     * Picks the supported preview size closest in shape to the surface, turns the picture to the
     * screen and restarts the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            try {
                // The preview size is changed only while the preview is stopped, so stopping comes
                // before the parameters are read and set.
                camera.stopPreview();
                Camera.Parameters parameters = camera.getParameters();
                // Camera sizes are landscape, so the surface is compared long side over short.
                double target = (double) Math.max(width, height) / Math.max(1, Math.min(width, height));
                Camera.Size best = null;
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    // Strict less-than keeps the first of several equally close sizes, in the
                    // order the camera lists them.
                    if (best == null || Math.abs((double) size.width / size.height - target)
                            < Math.abs((double) best.width / best.height - target)) {
                        best = size;
                    }
                }
                // With no supported sizes the parameters are left as they were, but the
                // orientation is still set and the preview still restarts.
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                    camera.setParameters(parameters);
                }
                setDisplayOrientation();
                // The display is bound again to the holder passed to this call before the preview
                // starts on it.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                // A failure anywhere in this sequence, including the camera rejecting the
                // parameters, goes to the callback. If stopPreview had already succeeded, the
                // preview stays stopped.
                callback.onCameraError();
            }
        }
    }

    /** As Android's documentation gives it for the first back-facing camera, the one Camera.open() opens. */
    private void setDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If no camera reports facing back, the display orientation is left unchanged.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRotation();
                // With the sensor at 90 and the display at ROTATION_90 (value 1), this gives (90 -
                // 90 + 360) % 360 = 0; in portrait, ROTATION_0, it gives 90. The + 360 keeps the
                // value non-negative before the modulo.
                camera.setDisplayOrientation((info.orientation - rotation * 90 + 360) % 360);
                return;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Only stops the preview. The camera is not released here, so it stays with whoever
            // passed it to setCamera.
            camera.stopPreview();
        }
    }

    /**
     * Left empty because this group has no children to place; ViewGroup declares onLayout
     * abstract, so it must still be overridden.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Implemented by the owner to react to camera failures reported from the surface callbacks.
     */
    public interface CameraErrorCallback {
        void onCameraError();
    }
}
