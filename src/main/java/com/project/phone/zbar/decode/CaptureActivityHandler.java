/*
 * Runs the ZBar scanning loop as a ping-pong between the UI thread and a "decode" HandlerThread.
 * The camera sends one frame to decodeHandler; decode scans it and posts decode_succeeded or
 * decode_failed back to this handler; a failure asks the camera for the next frame. Only one frame
 * is in flight at a time, and the running flag lets every later result be ignored once a code is
 * read or the scan has quit. The CameraManager instance must be initialised and opened before
 * construction.
 */
package com.project.phone.zbar.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.project.phone.R;
import com.project.phone.ui.camera.CaptureActivity;
import com.project.phone.zbar.camera.CameraManager;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * Drives the ZBar scan of CaptureActivity: it starts the preview, hands each preview frame to a
 * decode thread and asks for the next frame until a code is read, which goes to
 * CaptureActivity.handleDecode on the UI thread. Made in initCamera, ended by quitSynchronously.
 */
public final class CaptureActivityHandler extends Handler {
	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean running;

	public CaptureActivityHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			// Built once with the handler; it is used only from decodeHandler's messages, so it
			// never runs on two threads at once.
			private final ImageScanner scanner = newScanner();

			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode(scanner, (byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		// Set before the first frame is requested, so the first result is not ignored.
		running = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode_succeeded) {
			// Cleared before handing the text over and no new frame is requested, so the loop ends
			// after one read code.
			running = false;
			activity.handleDecode((String) message.obj);
		} else if (message.what == R.id.decode_failed) {
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/**
	 * Stops the preview and waits (half a second at most) for the decode thread to end. Results
	 * still queued are dropped.
	 */
	public void quitSynchronously() {
		running = false;
		// The flag is cleared first so any result arriving during shutdown is ignored; the queued
		// messages are removed only after the join, when the decode thread has stopped posting.
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private static ImageScanner newScanner() {
		ImageScanner scanner = new ImageScanner();
		// Density 3 scans every third pixel row and column, trading thoroughness for speed on each
		// frame.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		return scanner;
	}

	/**
	 * Runs on the decode thread. The frame is landscape (width > height) while the screen is
	 * portrait, so the frame is read turned a quarter clockwise, as the screen shows it; once
	 * CaptureActivity has its crop rectangle (in those turned pixels) only that part is scanned.
	 */
	private void decode(ImageScanner scanner, byte[] data, int width, int height) {
		int left = 0;
		int top = 0;
		// Without a crop the whole frame is scanned, turned: a 640x480 frame becomes 480 wide and
		// 640 tall.
		int cropWidth = height;
		int cropHeight = width;
		if (activity.isNeedCapture()) {
			left = activity.getX();
			top = activity.getY();
			cropWidth = activity.getCropWidth();
			cropHeight = activity.getCropHeight();
		}
		// For a 640x480 frame, turned pixel (0, 0) reads data[479 * 640 + 0], the frame's
		// bottom-left pixel, as a clockwise turn needs.
		byte[] crop = new byte[cropWidth * cropHeight];
		for (int y = 0; y < cropHeight; y++) {
			for (int x = 0; x < cropWidth; x++) {
				// turned pixel (left + x, top + y) is frame pixel (top + y, height - 1 - left - x)
				crop[y * cropWidth + x] = data[(height - 1 - left - x) * width + top + y];
			}
		}
		// Y800 is one grey byte per pixel, so only the luminance bytes of the frame are copied.
		Image barcode = new Image(cropWidth, cropHeight, "Y800");
		barcode.setData(crop);
		String text = null;
		if (scanner.scanImage(barcode) != 0) {
			// With several symbols found, the text ends as the data of the last one.
			for (Symbol sym : scanner.getResults()) {
				text = sym.getData();
			}
		}
		if (text != null) {
			Message.obtain(this, R.id.decode_succeeded, text).sendToTarget();
		} else {
			Message.obtain(this, R.id.decode_failed).sendToTarget();
		}
	}
}
