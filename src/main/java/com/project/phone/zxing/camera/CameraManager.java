/*
 * Gives the ZXing scanner a camera separate from the ZBar one, with the same behaviour plus a
 * single torch switch.
 */
package com.project.phone.zxing.camera;

import android.content.Context;

/**
 * The camera of the ZXing scanner (MipcaActivityCapture): the ZBar scanner's camera, with its own
 * instance for the app, made by init, and the torch switched by one call.
 */
public final class CameraManager extends com.project.phone.zbar.camera.CameraManager {
	/**
	 * Hides the superclass field: zbar's get() and this get() return distinct instances, each
	 * needing its own init.
	 */
	private static CameraManager cameraManager;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Private, so only init creates an instance.
	 */
	private CameraManager() {
	}

	/**
	 * Torch on or off; needs the driver open.
	 */
	public void setCameraFlash(boolean on) {
		if (on) {
			openLight();
		} else {
			offLight();
		}
	}
}
