/*
 * Shows a camera preview on a SurfaceView and feeds each frame to the given PreviewCallback. The
 * owner supplies and releases the camera. This view only attaches the camera to its surface when
 * the surface is created, and restarts the preview on every surface change.
 */
package com.project.phone.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The scanner's camera preview ("扫码"). Each surface change restarts the portrait preview with the
 * given frame and focus callbacks, and with the torch as last set by setFlash.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private PreviewCallback previewCallback;
	private AutoFocusCallback autoFocusCallback;
	private boolean isFlash = false;

	public CameraPreview(Context context, Camera camera, PreviewCallback previewCb,
			AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;

		mHolder = getHolder();
		mHolder.addCallback(this);
		// Older Android versions need push-buffer surfaces for a camera preview; newer ones ignore
		// this type.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 记录闪光灯状态，预览重新开始时沿用
	 */
	public void setFlash(boolean flash) {
		isFlash = flash;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The activity releases the camera in onPause.
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Nothing can be shown before a surface exists, so a change without one is ignored.
		if (mHolder.getSurface() == null) {
			return;
		}
		try {
			// The preview may not be running yet.
			mCamera.stopPreview();
		} catch (Exception e) {
		}
		try {
			mCamera.setDisplayOrientation(90);
			// Torch mode is set only when the flash is on; with it off, the camera parameters are
			// left as they are.
			if (isFlash) {
				Parameters p = mCamera.getParameters();
				p.setFlashMode(Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(p);
			}
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// Focus runs once after each start, and autoFocusCallback gets the result.
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
