/*
 * Runs the ZXing scanning loop between the UI thread and a "decode" HandlerThread, much like the
 * ZBar version. The constructor builds a MultiFormatReader with its hints, starts the thread,
 * starts the preview and requests the first frame. Each frame is decoded in full and answered with
 * decode_succeeded (a Result) or decode_failed; a failure asks for the next frame, so only one
 * frame is ever in flight. The running flag stops the loop after one result or after
 * quitSynchronously.
 */
package com.project.phone.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.project.phone.R;
import com.project.phone.ui.camera.MipcaActivityCapture;
import com.project.phone.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives the ZXing scan of MipcaActivityCapture: it starts the preview, hands each preview frame to
 * a decode thread and asks for the next frame until a code is read, which goes to
 * MipcaActivityCapture.handleDecode on the UI thread. Made in initCamera, ended by
 * quitSynchronously.
 */
public final class CaptureActivityHandler extends Handler {
	private final MipcaActivityCapture activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean running;

	/**
	 * decodeFormats and characterSet may be null: then every format zxing reads is looked for, in
	 * zxing's default character set.
	 */
	public CaptureActivityHandler(MipcaActivityCapture activity,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// An empty vector is treated like null, leaving POSSIBLE_FORMATS unset rather than
		// restricting the search to no formats.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Hints are set once here; decodeWithState reuses them on every frame without setting them
		// again.
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		running = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		// Redraws the overlay once scanning has started.
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode_succeeded) {
			// Cleared before handing on the result, and no frame is requested, so nothing more is
			// decoded.
			running = false;
			activity.handleDecode((Result) message.obj);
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
		// The flag is cleared first so late results are ignored; queued messages are removed after
		// the join, once the decode thread has stopped posting.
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

	/**
	 * Runs on the decode thread: the whole frame's luminance plane (the first width*height bytes
	 * of NV21) is searched.
	 */
	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		// The crop is the whole frame from (0, 0), and false leaves it unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// nothing in this frame
		} finally {
			// Reset in finally, after a hit, a miss or an exception alike, so no reader state
			// carries over to the next frame.
			reader.reset();
		}
		if (result != null) {
			Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
		} else {
			Message.obtain(this, R.id.decode_failed).sendToTarget();
		}
	}
}
