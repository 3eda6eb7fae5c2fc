/*
 * Callback contract that hands back an image view together with its bitmap.
 */
package com.project.phone.ui.train;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imv,Bitmap btp);
}
