/*
 * Returns a copy of a bitmap with a translucent watermark drawn over it: optional logos, a time
 * stamp, an optional title and a row of dots. makeImage stores its arguments in fields, builds the
 * dot row and calls createBitmap, which reads those fields, so each call overwrites the state of
 * the previous one. With a second logo the text sits to its right near the bottom; without one it
 * goes in the top-left corner.
 */
package com.project.phone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加水印类
 */
public class WaterMarkImage {
	private Context mContext;
	private Bitmap mImage;
	private Bitmap mLogo;
	private Bitmap mLogo1;
	private String mTime;
	private String title;
	private String line = "";

	public WaterMarkImage(Context context) {
		mContext = context;
	}

	public Bitmap makeImage(Bitmap image, Bitmap logo, Bitmap logo1,
			String title, String time) {
		mImage = image;
		mLogo = logo;
		mLogo1 = logo1;
		this.title = title;
		this.mTime = time;
		getLine();
		// The dot row is built even when the image is null; null is then returned and nothing is
		// drawn.
		if (image == null) {
			return null;
		}
		return createBitmap();
	}

	private void getLine() {
		line = "";
		if (!TextUtils.isEmpty(title)) {
			int indexCount = title.trim().length();
			for (int i = 0; i < indexCount; i++) {
				// Four dots per character of the trimmed title; "abc" gives twelve.
				line += "....";
			}
		}
	}

	private Bitmap createBitmap() {

		int width = mImage.getWidth();
		int height = mImage.getHeight();

		Bitmap bmpTemp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmpTemp);
		Paint p = new Paint();
		p.setColor(Color.WHITE);

		p.setTextSize(10);
		canvas.drawBitmap(mImage, 0, 0, p);
		// Alpha is lowered after the base image is drawn, so only the overlays are translucent.
		p.setAlpha(100);
		p.setShadowLayer(10, 5, 3, Color.BLACK);
		if (mTime == null) {
			mTime = getDate();
		}
		if (mLogo != null) {
			// The first logo sits in the bottom-right corner.
			canvas.drawBitmap(mLogo, mImage.getWidth() - mLogo.getWidth(),
					mImage.getHeight() - mLogo.getHeight(), p);
		}
		if (mLogo1 != null) {
			p.setShadowLayer(0, 5, 3, Color.BLACK);
			// The second logo sits 10 px from the left and 8 px above the bottom; time, dots and
			// title are drawn right of it at 8, 38 and 50 px above the bottom.
			canvas.drawBitmap(mLogo1, 10, mImage.getHeight()
					- mLogo1.getHeight() - 8, p);
			p.setShadowLayer(10, 5, 3, Color.BLACK);
			canvas.drawText(mTime, mLogo1.getWidth() + 6,
					mImage.getHeight() - 8, p);
			p.setTextSize(10);
			canvas.drawText(line, mLogo1.getWidth() + 6,
					mImage.getHeight() - 38, p);
			if (title != null) {
				canvas.drawText(title, mLogo1.getWidth() + 6,
						mImage.getHeight() - 50, p);
			}
		} else {
			// Without the second logo the title, dots and time go at y 18, 28 and 48.
			canvas.drawText(mTime, 10, 48, p);
			p.setTextSize(10);
			canvas.drawText(line, 10, 28, p);
			if (title != null) {
				canvas.drawText(title, 10, 18, p);
			}
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmpTemp;
	}

	private String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
}
