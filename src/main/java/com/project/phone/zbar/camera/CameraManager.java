/*
 * Wraps the device camera for barcode scanning: it opens the camera with its current preview size,
 * shows the preview turned to portrait, and hands single preview frames to a Handler on request.
 * previewHandler and previewMessage are shared between requestPreviewFrame and the one-shot
 * preview callback. Calls run in order: init, openDriver, startPreview, requestPreviewFrame (once
 * per frame wanted), stopPreview, closeDriver. The torch is switched through the camera
 * parameters.
 */
package com.project.phone.zbar.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the ZBar scanner (CaptureActivity), and through its subclass of the ZXing one. One
 * instance for the app, made by init. The decode handler starts and stops the preview and asks
 * for one preview frame at a time.
 */
public class CameraManager {
	private static CameraManager cameraManager;

	private Camera camera;
	private Point cameraResolution;
	private Handler previewHandler;
	private int previewMessage;

	/**
	 * Sends the next preview frame, once, to the handler given to requestPreviewFrame: what =
	 * previewMessage, arg1/arg2 = frame width/height, obj = the NV21 data.
	 */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (previewHandler != null) {
				previewHandler.obtainMessage(previewMessage, cameraResolution.x,
						cameraResolution.y, data).sendToTarget();
				// Clearing the handler means each request delivers at most one frame, even if the
				// callback fires again before a new request.
				previewHandler = null;
			}
		}
	};

	/**
	 * Only the first call creates the instance; get() returns null until init has run.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Protected so the ZXing subclass can be built; that subclass keeps its own static instance,
	 * separate from this one.
	 */
	protected CameraManager() {
	}

	/**
	 * Opens the camera once and shows its preview on the holder, in portrait. A device without a
	 * back camera gives an IOException.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call with the camera already open changes nothing, not even the holder.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			Parameters parameters = camera.getParameters();
			Size size = parameters.getPreviewSize();
			// The preview size is taken as the camera reports it, not chosen; frames keep this
			// landscape shape.
			cameraResolution = new Point(size.width, size.height);
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Rotates only what is displayed; frame data keeps the camera's orientation, which is
			// why the ZBar decoder turns each frame.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// The callback is removed before release, so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
			// Dropping the pending request means a later open starts with no frame request.
			previewHandler = null;
		}
	}

	/**
	 * The preview size in camera pixels, landscape: x is the long side.
	 */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
		}
	}

	/**
	 * A call made before the pending frame arrives replaces the handler and message, so only one
	 * frame request is ever outstanding.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void openLight() {
		setFlashMode(Parameters.FLASH_MODE_TORCH);
	}

	public void offLight() {
		setFlashMode(Parameters.FLASH_MODE_OFF);
	}

	/**
	 * Does nothing without an open camera; a device that rejects the parameters only prints the
	 * stack trace.
	 */
	private void setFlashMode(String flashMode) {
		if (camera != null) {
			try {
				Parameters parameters = camera.getParameters();
				parameters.setFlashMode(flashMode);
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
