/*
 * Fills a Gallery with one ImageView per entry of the data array and loads each picture lazily.
 * Http addresses load on a background task, local paths through Util.imgExcute. Loaded bitmaps are
 * kept in mBitmaps by position, so scrolling back shows them at once and only missing ones are
 * loaded again. A counter shows the selected position as n/total, and the close button finishes
 * the activity.
 */
package com.project.phone.ui.patrol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;
import com.project.phone.ui.train.ImgCallBack;
import com.project.phone.utils.Util;

import java.io.InputStream;
import java.net.URL;

/**
 * Large picture view ("查看大图"): shows the pictures of the "datas" extra one at a time, local
 * file paths, or with "isNet" true, http addresses.
 */
public class CheckImgActivity extends BaseActivity {
	private Gallery mGallery;
	private TextView mCountTxt;
	private Button mCloseBtn;

	private String[] mDatas;
	private boolean mIsNet;
	private Bitmap[] mBitmaps;
	private Util mUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.gallery);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mGallery = (Gallery) findViewById(R.id.gallery);
		mCountTxt = (TextView) findViewById(R.id.count_txt);
		mCloseBtn = (Button) findViewById(R.id.btn_close);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		Bundle bundle = getIntent().getExtras();
		// The "datas" extra must be present, because bindUI reads its length straight away.
		mDatas = bundle.getStringArray("datas");
		mIsNet = bundle.getBoolean("isNet", false);
		// There is one cache slot per picture, and each stays null until its load finishes.
		mBitmaps = new Bitmap[mDatas.length];
		mUtil = new Util(this);
		mGallery.setAdapter(new ImgAdapter());
		// With three pictures the counter starts at "1/3"; with none it shows "0/0".
		mCountTxt.setText(mDatas.length > 0 ? "1/" + mDatas.length : "0/0");
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is zero-based, so selecting the third of five pictures shows "3/5".
				mCountTxt.setText((position + 1) + "/" + mDatas.length);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class ImgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.length;
		}

		@Override
		public Object getItem(int position) {
			return mDatas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The Gallery may hand back an earlier ImageView to reuse; a new one fills the Gallery
			// and fits the picture inside it.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(CheckImgActivity.this);
				image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			image.setImageBitmap(mBitmaps[position]);
			// A null slot starts a load. A load that yields null leaves the slot null, so the
			// picture is tried again the next time the row is shown.
			if (mBitmaps[position] == null) {
				ImgCallBack callBack = new ImgCallBack() {
					@Override
					public void resultImgCall(ImageView imv, Bitmap btp) {
						// Stores the bitmap for this position and sets it on the ImageView the
						// load was started for.
						mBitmaps[position] = btp;
						imv.setImageBitmap(btp);
					}
				};
				if (mIsNet) {
					new NetImgTask(image, callBack).execute(mDatas[position]);
				} else {
					mUtil.imgExcute(image, callBack, mDatas[position]);
				}
			}
			return image;
		}
	}

	/**
	 * 下载网络图片
	 */
	class NetImgTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView mImage;
		private ImgCallBack mCallBack;

		NetImgTask(ImageView image, ImgCallBack callBack) {
			mImage = image;
			mCallBack = callBack;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				// Any failure to open or decode leaves the result null, and the callback receives
				// that null just as it would a picture.
				InputStream in = new URL(params[0]).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// onPostExecute runs on the main thread, so the callback may touch the ImageView.
			mCallBack.resultImgCall(mImage, bitmap);
		}
	}
}
