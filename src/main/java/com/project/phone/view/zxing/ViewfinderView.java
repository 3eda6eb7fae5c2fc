/*
 * Draws the scan overlay: four filled rectangles dim everything around a centred square, then a
 * stroked rectangle outlines it. It is sized from the view's own width and height on every draw.
 */
package com.project.phone.view.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over the ZXing scanner's preview: dims the preview around a centred square and outlines the
 * square, where the user is to hold the code. The whole frame is decoded; the square only guides.
 */
public class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00FF00;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only asks for a redraw; onDraw recomputes the square each time.
	 */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square is 5/8 of the shorter side: on 1080x1920 it is 675, with left (1080-675)/2 =
		// 202 and top (1920-675)/2 = 622.
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Top band, left strip, right strip, bottom band: they cover everything outside the square
		// without overlapping, so no area is dimmed twice.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, top + side, paint);
		canvas.drawRect(left + side, top, width, top + side, paint);
		canvas.drawRect(0, top + side, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(left, top, left + side, top + side, paint);
	}
}
