/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar), which wraps ZBar's native library and is not
 * served by any repository. Written from the app's calls; decoding is done by the served zxing core.
 */
package net.sourceforge.zbar;

/**
 * A frame to scan. Only "Y800" is taken: 8-bit luminance, one byte a pixel, row after row (the
 * first width*height bytes of an NV21 camera frame are exactly that).
 */
public class Image {
	private final int width;
	private final int height;
	private byte[] data;

	public Image(int width, int height, String format) {
		if (!"Y800".equals(format)) {
			throw new IllegalArgumentException("unsupported image format: " + format);
		}
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Package-private here; in ZBar, Image's getters are public.
	 */
	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	byte[] getData() {
		return data;
	}
}
