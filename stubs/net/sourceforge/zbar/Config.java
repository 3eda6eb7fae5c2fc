/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar), which wraps ZBar's native library and is not
 * served by any repository. Written from the app's calls; decoding is done by the served zxing core.
 */
package net.sourceforge.zbar;

/**
 * Scanner configuration keys, as passed to ImageScanner.setConfig.
 */
public class Config {
	/**
	 * Only the two density keys exist here; ZBar's Config defines more, such as ENABLE.
	 */
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
