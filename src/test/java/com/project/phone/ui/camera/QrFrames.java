/*
 * Builds camera frames holding a QR code, feeds them to the zbar-based CaptureActivity and pumps
 * the loopers so that decoding completes inside a test. start must come first: it installs the
 * beep, closes any driver an earlier test left on the CameraManager singleton, and hands the
 * activity its surface. After that, show can read the camera from the singleton and invoke its
 * preview callback. frame does the drawing for this scanner and for the zxing one, writing only
 * the luminance plane of NV21.
 */
package com.project.phone.ui.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.project.phone.R;
import com.project.phone.zbar.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The camera side of the QR scanners: starts CaptureActivity as the device does, and shows its
 * camera a preview frame (640x480 NV21, ShadowCamera's default size) with a QR code drawn where
 * the scanner's crop rectangle looks.
 */
public final class QrFrames {

	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	private QrFrames() {
	}

	/** The scanners' beep: a sound the player can prepare. */
	public static void beep() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
	}

	/** Runs what the scanners' decode threads have been handed. */
	public static void runDecoders() {
		// Only background loopers are idled here; the main looper is left to the caller, and show
		// idles it separately.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
			}
		}
	}

	/** Starts CaptureActivity with the intent and gives it its preview surface. Pause it when done. */
	public static ActivityController<CaptureActivity> start(Intent intent) {
		beep();
		if (CameraManager.get() != null) {
			// a scanner that a failed test left open
			CameraManager.get().closeDriver();
		}
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		CaptureActivity activity = controller.get();
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capture_preview)).getHolder());
		return controller;
	}

	/** Shows the scanner's camera one frame with the text's QR code and lets the decode run. */
	public static void show(CaptureActivity activity, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		// The code is drawn at the scanner's crop origin with the smaller crop side as its size,
		// so the whole code lies inside the crop rectangle.
		shadowOf(camera).invokePreviewCallback(frame(text, activity.getX(), activity.getY(),
				Math.min(activity.getCropWidth(), activity.getCropHeight())));
		// Each of the ten rounds idles the decode loopers, then the main looper, then sleeps 20
		// ms, so a decode result can reach the main thread and any follow-up work can queue back;
		// about 200 ms is spent at most.
		for (int i = 0; i < 10; i++) {
			runDecoders();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A frame with the text's QR code in its middle, for the scanners that read the whole frame. */
	public static byte[] frame(String text) throws Exception {
		// With size 240, the code sits at left (480 - 240) / 2 = 120 and top (640 - 240) / 2 = 200
		// of the portrait screen.
		return frame(text, (HEIGHT - 240) / 2, (WIDTH - 240) / 2, 240);
	}

	/**
	 * A white frame with the QR code in the square (left, top, size) of the portrait screen; the
	 * frame is the camera's landscape one, so portrait pixel (x, y) is frame pixel (y, 479 - x).
	 */
	static byte[] frame(String text, int left, int top, int size) throws Exception {
		// left + size must stay within 480 and top + size within 640, or the pixel index below
		// falls outside the frame's luminance rows.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// NV21 holds the 640 x 480 luminance plane (307200 bytes) followed by half as many chroma
		// bytes, 460800 in all; only the luminance plane is filled white, and the rest is left at
		// zero.
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 255);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (qr.get(x, y)) {
					// Example with left 120 and top 200: the module at (0, 0) goes to frame row
					// 359, column 200, and the module at (239, 239) goes to row 120, column 439.
					nv21[(HEIGHT - 1 - left - x) * WIDTH + top + y] = 0;
				}
			}
		}
		return nv21;
	}
}
