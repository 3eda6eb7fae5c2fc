/*
 * Stand-in for ZBar's Java API (net.sourceforge.zbar), which wraps ZBar's native library and is not
 * served by any repository. Written from the app's calls; decoding is done by the served zxing core.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a Y800 image for barcodes of any format zxing reads.
 */
public class ImageScanner {
	private final MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet();

	/**
	 * ZBar's scan density (X_DENSITY, Y_DENSITY) only thins out the rows and columns its own
	 * scanner reads; zxing has no such setting, so the value is taken and has no effect.
	 */
	public void setConfig(int symbology, int config, int value) {
	}

	/**
	 * Returns the number of symbols found; getResults then holds them.
	 */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(),
				image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
		try {
			// At most one symbol per image, since MultiFormatReader.decode returns a single
			// result, while ZBar's scanImage reports every barcode in the frame.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			results.add(new Symbol(result.getText()));
		} catch (ReaderException e) {
			// nothing found in this image
		} finally {
			reader.reset();
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
