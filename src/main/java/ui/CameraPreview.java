/*
 * SurfaceView that shows the live preview of a Camera it is given and sends preview frames to a
 * PreviewCallback. The constructor picks a supported preview size that fits the screen width and
 * sizes the view with that size's width and height swapped, to match the 90 degree display
 * rotation. Each surfaceChanged reconfigures the camera (size, orientation and focus mode) and
 * restarts the preview. releaseCamera ends the camera's use, so it must come last.
 */
package ui;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.resources2.TicketsApplication;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;
    public SurfaceHolder holder;
    public boolean previewing = false;

    public PreviewCallback previewCallback;
    public Size previewSize = null;

    public CameraPreview(Context context, Camera camera, PreviewCallback callback) {
        super(context);

        this.camera = camera;
        previewCallback = callback;

        holder = getHolder();
        holder.addCallback(this);
        // On older Android versions, camera preview surfaces need push buffers; later versions set
        // this automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        setWillNotCacheDrawing(true);
        setWillNotDraw(false);

        Parameters parameters = this.camera.getParameters();

        // Preview sizes are landscape while the display is rotated 90 degrees, so a size's height
        // is matched against the screen width. For example, with width 1080 and sizes 2560x1440,
        // 1920x1080 and 1280x720, the first is excluded and 1920x1080 wins by area.
        previewSize = findPreviewSizeByHeight(
                TicketsApplication.instance().getResources().getDisplayMetrics().widthPixels, parameters);

        // The view's width is the preview height and its height is the preview width, e.g. 1080 by
        // 1920 for a 1920x1080 preview.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                previewSize.height, previewSize.width);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
    }

    /**
     * Among the supported sizes whose width is at most the given width, returns the one with the
     * largest area, or null if none qualifies.
     */
    public static Size findPreviewSizeByWidth(int width, Parameters parameters) {
        Size largestPreviewSize = null;

        for (Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width) {
                if (largestPreviewSize == null) {
                    largestPreviewSize = size;
                } else {
                    // A strict comparison keeps the earlier of two sizes with equal area.
                    if ((size.width * size.height) > (largestPreviewSize.width * largestPreviewSize.height)) {
                        largestPreviewSize = size;
                    }
                }
            }
        }

        return largestPreviewSize;
    }

    /**
     * Same search as findPreviewSizeByWidth, but the limit applies to each size's height.
     */
    public static Size findPreviewSizeByHeight(int height, Parameters parameters) {
        Size largestPreviewSize = null;

        for (Size size : parameters.getSupportedPreviewSizes()) {
            if (size.height <= height) {
                if (largestPreviewSize == null) {
                    largestPreviewSize = size;
                } else {
                    if ((size.width * size.height) > (largestPreviewSize.width * largestPreviewSize.height)) {
                        largestPreviewSize = size;
                    }
                }
            }
        }

        return largestPreviewSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // no-op
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // no-op
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            configureCamera(w, h);
        } catch (RuntimeException ex) {
            Log.e("CameraPreview", "Failed to setup camera", ex);
        }
    }

    public final void startPreview() {
        try {
            // The display surface must be attached before the preview starts; the callback is
            // attached after it starts, and previewing becomes true only if all three calls
            // return.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setPreviewCallback(previewCallback);
            previewing = true;
        } catch (RuntimeException | IOException ex) {
            // errors are ignored
        }
    }

    public final void configureCamera(int w, int h) {
        // The camera requires the preview to be stopped before the preview size is changed.
        if (previewing) camera.stopPreview();

        // Rotates the preview image 90 degrees to match the portrait layout chosen in the
        // constructor.
        camera.setDisplayOrientation(90);

        Parameters parameters = camera.getParameters();

        // The size is normally already chosen by the constructor; the surface width is only a
        // fallback.
        if (previewSize == null) previewSize = findPreviewSizeByHeight(w, parameters);

        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.set("orientation", "landscape");

        // Focus mode preference is auto, then continuous video, then fixed; if none is supported,
        // the current mode is left unchanged.
        if (parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        } else if (parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (parameters.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_FIXED);
        }

        camera.setParameters(parameters);

        startPreview();
    }

    public void releaseCamera() {
        // After release the Camera object must not be used, so configureCamera and startPreview
        // must not run afterwards.
        previewing = false;

        camera.cancelAutoFocus();
        camera.stopPreview();
        // The callback is cleared before release so that no frames arrive for a released camera.
        camera.setPreviewCallback(null);
        camera.release();
    }

    /**
     * Only stores the callback; it reaches the camera on the next startPreview.
     */
    public void setCallback(PreviewCallback callback) {
        previewCallback = callback;
    }
}
