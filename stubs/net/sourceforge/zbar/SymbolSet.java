/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar), which wraps ZBar's native library and is not
 * served by any repository. Written from the app's calls; decoding is done by the served zxing core.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The symbols found by the last ImageScanner.scanImage.
 */
public class SymbolSet implements Iterable<Symbol> {
	private final List<Symbol> symbols = new ArrayList<Symbol>();

	void add(Symbol symbol) {
		symbols.add(symbol);
	}

	/**
	 * Package-private here; ZBar's SymbolSet has a public size.
	 */
	int size() {
		return symbols.size();
	}

	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}
}
