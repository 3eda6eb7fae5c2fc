/*
 * Reads the path of every image the media store knows, newest first, and lets
 * Util.LocalImgFileList group them into folders. One ListView serves both levels: its adapter is
 * FolderAdapter while folders are shown and ImgsAdapter once one is opened, and the click handler
 * checks which one is set. Checked paths collect in mChecked and survive the switch of adapters;
 * the confirm button copies them and finishes. Thumbnails of both adapters go through show, which
 * uses the view tag to drop late results.
 */
package com.project.phone.ui.train;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.bean.FileTraversal;
import com.project.phone.ui.BaseActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks drill photos ("培训演练照片") from the phone's album. The list first shows the album
 * folders; a tap on one lists its pictures with check boxes, and 确定 copies the checked ones into the train folder
 * (MyFileUtils.getTrainPath) and returns RESULT_OK, after which TrainActivity reloads its grid
 * from that folder.
 */
public class ImgFileListActivity extends BaseActivity {
	private ListView mListView;
	private Button mSureBtn;

	private Util mUtil;
	private List<FileTraversal> mFolders;
	/**
	 * Holds the pictures of the opened folder, taken from its FileTraversal.filecontent.
	 */
	private List<String> mImages = new ArrayList<String>();
	/**
	 * Holds the checked picture paths in the order they were ticked. A path is added on check and
	 * removed on uncheck, so it appears at most once.
	 */
	private List<String> mChecked = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.imgfilelist);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		mListView = (ListView) findViewById(R.id.listView1);
		mSureBtn = (Button) findViewById(R.id.sure_btn);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		mUtil = new Util(this);
		List<String> paths = new ArrayList<String>();
		// Only the DATA column, the file path, is read, and sorting by DATE_ADDED desc puts the
		// newest pictures first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					paths.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		mFolders = mUtil.LocalImgFileList(paths);
		if (mFolders.isEmpty()) {
			showMessage("没有找到图片");
		}
		// The confirm button stays hidden until a folder is opened, since nothing can be checked
		// among folders.
		mSureBtn.setVisibility(View.GONE);
		mListView.setAdapter(new FolderAdapter());
	}

	@Override
	public void bindListener() {
		super.bindListener();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The current adapter tells the level: a folder click opens that folder, and a
				// picture click toggles its check box.
				if (mListView.getAdapter() instanceof FolderAdapter) {
					// 打开文件夹
					mImages = mFolders.get(position).filecontent;
					mListView.setAdapter(new ImgsAdapter());
					mSureBtn.setVisibility(View.VISIBLE);
				} else {
					CheckBox box = (CheckBox) view.findViewById(R.id.checkBox1);
					// The row's check box is flipped here and mChecked follows its new state, so
					// the list and the box agree.
					box.setChecked(!box.isChecked());
					String path = mImages.get(position);
					if (box.isChecked()) {
						mChecked.add(path);
					} else {
						mChecked.remove(path);
					}
				}
			}
		});
		mSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChecked.isEmpty()) {
					showMessage("请选择图片");
					return;
				}
				String trainPath = MyFileUtils.getTrainPath(ImgFileListActivity.this);
				for (String path : mChecked) {
					try {
						// Each file keeps its name in the train folder. A file of the same name
						// already there is overwritten, and a file that fails to copy is skipped.
						copy(new File(path), new File(trainPath, new File(path).getName()));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// RESULT_OK is returned once the loop ends, even when some copies failed.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			// Copies in 8 KB blocks until read returns -1 at the end of the file.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Loads the picture into a list row; a row reused for another picture before it arrives
	 * ignores it.
	 */
	private void show(ImageView image, final String path) {
		// Clearing first keeps a reused row from showing its previous picture while the new one
		// loads.
		image.setImageBitmap(null);
		image.setTag(path);
		mUtil.imgExcute(image, new ImgCallBack() {
			@Override
			public void resultImgCall(ImageView imv, Bitmap btp) {
				// If the row was reused, its tag now holds a different path and this result is
				// dropped.
				if (path.equals(imv.getTag())) {
					imv.setImageBitmap(btp);
				}
			}
		}, path);
	}

	/**
	 * 相册文件夹：第一张图、文件夹名、图片数
	 */
	class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mFolders.size();
		}

		@Override
		public Object getItem(int position) {
			return mFolders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(
						R.layout.imgfileadapter, null);
			}
			FileTraversal folder = mFolders.get(position);
			ImageView photo = (ImageView) convertView.findViewById(R.id.filephoto_imgview);
			((TextView) convertView.findViewById(R.id.filename_textview)).setText(folder.filename);
			((TextView) convertView.findViewById(R.id.filecount_textview))
					.setText(folder.filecontent.size() + "张");
			// The first picture of the folder serves as its thumbnail.
			show(photo, folder.filecontent.get(0));
			return convertView;
		}
	}

	/**
	 * 一个文件夹中的图片，可多选
	 */
	class ImgsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(
						R.layout.imgsitem, null);
			}
			String path = mImages.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView1);
			CheckBox box = (CheckBox) convertView.findViewById(R.id.checkBox1);
			// The box is set from mChecked every time, because a reused row still carries the
			// state of the picture it showed before.
			box.setChecked(mChecked.contains(path));
			show(image, path);
			return convertView;
		}
	}
}
