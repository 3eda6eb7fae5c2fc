package com.project.phone.ui.camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

/** Camera preview frames with a QR code in them, as the scanners get them from the camera. */
public class QrFrames {

	static final int WIDTH = 640;
	static final int HEIGHT = 480;

	/**
	 * A white 640x480 NV21 frame (the luminance plane, then the colour plane at grey) with the QR
	 * code of the text in its middle.
	 */
	public static byte[] frame(String text) throws WriterException {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 255);
		Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
		int left = (WIDTH - qr.getWidth()) / 2;
		int top = (HEIGHT - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					nv21[(top + y) * WIDTH + left + x] = 0;
				}
			}
		}
		return nv21;
	}
}
