/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar), which wraps ZBar's native library and is not
 * served by any repository. Written from the app's calls; decoding is done by the served zxing core.
 */
package net.sourceforge.zbar;

/**
 * One decoded barcode.
 */
public class Symbol {
	/**
	 * Only the decoded text is kept; ZBar's Symbol also reports its type.
	 */
	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
