package com.project.phone.ui.camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

/**
 * Preview frames for the QR scanner's camera (ShadowCamera's 640x480 NV21, Y plane first) with a
 * QR code drawn on them. The frame is landscape and the screen portrait: portrait pixel (x, y) is
 * frame byte (480 - 1 - x) * 640 + y.
 */
public final class QrFrames {

	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;

	private QrFrames() {
	}

	/**
	 * A white frame with the text's QR code, 240 pixels square, in the middle of the portrait
	 * screen, inside the crop rectangle of CaptureActivity (zbar), which is centred too.
	 */
	public static byte[] zbarFrame(String text) {
		return frame(text, (HEIGHT - 240) / 2, (WIDTH - 240) / 2, 240);
	}

	/** A white frame with the QR code in the portrait square (left, top, size). */
	public static byte[] frame(String text, int left, int top, int size) {
		BitMatrix qr;
		try {
			qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 255);
		Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (qr.get(x, y)) {
					nv21[(HEIGHT - 1 - left - x) * WIDTH + top + y] = 0;
				}
			}
		}
		return nv21;
	}
}
