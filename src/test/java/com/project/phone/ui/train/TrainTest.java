package com.project.phone.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.model.server.po.FireDrill;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.adapter.TrainPhotoAdapter;
import com.project.phone.provider.db.FireTable;
import com.project.phone.service.FileUploadService;
import com.project.phone.ui.camera.BaseCameraPhotoActivity;
import com.project.phone.ui.other.OtherActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.stub.StubStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

public class TrainTest extends AppTestBase {

	/** The phone's picture store (MediaStore), the host's part: one image row per JPEG on the phone. */
	public static class Pictures extends ContentProvider {
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				rows.addRow(new Object[] { path });
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return uri;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private boolean pictures;

	/** A picture taken earlier with the phone's own camera app, in the phone's picture store. */
	private File phonePicture(String name) throws Exception {
		if (!pictures) {
			Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
			pictures = true;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), jpeg(64, 48));
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return file;
	}

	/** Edits one item of the drill on TrainEditActivity and brings its answer back. */
	private static void edit(TrainActivity train, int item, String value) {
		click(train.findViewById(item));
		ShadowActivity.IntentForResult request = shadowOf(train).getNextStartedActivityForResult();
		TrainEditActivity edit = start(TrainEditActivity.class, request.intent);
		((EditText) edit.findViewById(R.id.item_edt)).setText(value);
		click(edit.findViewById(R.id.header_right));
		assertTrue(edit.isFinishing());
		shadowOf(train).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** Opens the 添加照片 sheet and picks one of its choices. */
	private static ShadowActivity.IntentForResult addPhoto(TrainActivity train, String choice) {
		click(train.findViewById(R.id.add_Btn));
		ViewGroup body = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.body);
		for (int i = 0; i < body.getChildCount(); i++) {
			View item = body.getChildAt(i);
			if (item instanceof Button && choice.equals(((Button) item).getText().toString())) {
				click(item);
			}
		}
		return shadowOf(train).getNextStartedActivityForResult();
	}

	/** Picks the phone's pictures on ImgFileListActivity: the first folder, its first count pictures. */
	private static void pickFromPhone(Activity caller, ShadowActivity.IntentForResult request, int count) throws Exception {
		ImgFileListActivity list = start(ImgFileListActivity.class, request.intent);
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		shadowOf(rows).performItemClick(0);
		settle();
		for (int i = 0; i < count; i++) {
			shadowOf(rows).performItemClick(i);
		}
		click(list.findViewById(R.id.sure_btn));
		shadowOf(caller).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void theEditorStartedWithoutExtrasReturnsTheValue() throws Exception {
		TrainEditActivity edit = start(TrainEditActivity.class, new Intent(app(), TrainEditActivity.class));
		((EditText) edit.findViewById(R.id.item_edt)).setText("三号楼");
		click(edit.findViewById(R.id.header_right));
		assertTrue(edit.isFinishing());
		assertEquals("三号楼", shadowOf(edit).getResultIntent().getStringExtra("itemValue"));
	}

	@Test
	public void recordADrillWithPhotosAndTheUploadSendsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = phonePicture("IMG_0001.jpg");
		login("zhangsan", "123456");
		// What MainTab keeps of ConfigService.getPictureUrl (the stub's own host) for the uploads;
		// MainTab itself starts FileUploadService, run below as the host runs a service.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("UPLOADURL", stub.getHost()).commit();
		// MainTab's 其他 tab.
		OtherActivity other = start(OtherActivity.class, new Intent(app(), OtherActivity.class));
		click(other.findViewById(R.id.rl5));
		TrainActivity train = start(TrainActivity.class, next(other));

		click(train.findViewById(R.id.train_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 2, 5);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2024-03-05", ((TextView) train.findViewById(R.id.train_date)).getText().toString());
		edit(train, R.id.train_addr, "一号厂房");
		edit(train, R.id.train_header_arrow, "张三");
		edit(train, R.id.train_content, "灭火器使用");
		edit(train, R.id.train_plan, "分组演练");
		edit(train, R.id.train_people, "全体员工");
		edit(train, R.id.train_result, "达到预期");
		click(train.findViewById(R.id.header_right));
		assertEquals("请填写演练意见", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(FireTable.Train.CONTENT_URI, null));
		edit(train, R.id.train_advice, "每季度一次");

		pickFromPhone(train, addPhoto(train, "从手机相册选择"), 1);
		ShadowActivity.IntentForResult shoot = addPhoto(train, "拍照");
		assertEquals(3, shoot.intent.getIntExtra("takeType", 0));
		BaseCameraPhotoActivity camera = start(BaseCameraPhotoActivity.class, shoot.intent);
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.arc_hf_video_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		click(camera.findViewById(R.id.arc_hf_img_start));
		// The shutter asks the camera to focus, then to take the picture. ShadowCamera would hand
		// the picture callback no bytes: the device's camera hands it a JPEG.
		Object manager = field(camera, "mCameraManager");
		Camera device = (Camera) field(manager, "mCamera");
		assertTrue(shadowOf(device).hasRequestedAutoFocus());
		((Camera.PictureCallback) field(manager, "jpegCallback")).onPictureTaken(jpeg(640, 480), device);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.upload_btn));
		// 是否继续拍照？ 否
		click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
		assertTrue(camera.isFinishing());
		shadowOf(train).receiveResult(shoot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		settle();
		GridView grid = (GridView) train.findViewById(R.id.photo_gridView1);
		assertEquals(2, grid.getAdapter().getCount());

		click(train.findViewById(R.id.header_right));
		assertTrue(train.isFinishing());
		assertEquals(1, rows(FireTable.Train.CONTENT_URI, null));
		final File queued = new File(MyFileUtils.getUploadTrainPath(app()));
		assertEquals(2, queued.listFiles().length);
		assertEquals(0, new File(MyFileUtils.getTrainPath(app())).listFiles().length);

		// FileUploadService as MainTab starts it: its timer sends the photos, then the record.
		Robolectric.buildService(FileUploadService.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return queued.listFiles().length == 0;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(FireTable.Train.CONTENT_URI, null) == 0;
			}
		});
		StubStore store = stub.getStore();
		assertEquals(1, store.fireDrills.size());
		FireDrill drill = store.fireDrills.get(0);
		assertEquals("c1", drill.getCompanyId());
		assertEquals("2024-03-05", new SimpleDateFormat("yyyy-MM-dd").format(drill.getDrillDate()));
		assertEquals("一号厂房", drill.getDrillAddress());
		assertEquals("张三", drill.getDrillPersonLiable());
		assertEquals("灭火器使用", drill.getDrillContent());
		assertEquals("分组演练", drill.getDrillPlan());
		assertEquals("全体员工", drill.getParticipant());
		assertEquals("达到预期", drill.getDrillSummary());
		assertEquals("每季度一次", drill.getDrillSuggestion());
		assertEquals(2, store.keptFiles.size());
		HashSet<String> kept = new HashSet<String>();
		for (StubStore.KeptFile f : store.keptFiles) {
			kept.add(f.fileId);
			assertEquals("c1", f.orgId);
		}
		assertEquals(kept, new HashSet<String>(Arrays.asList(drill.getFilesId().split(","))));
		byte[] phone = Files.readAllBytes(picture.toPath());
		assertTrue(Arrays.equals(phone, store.keptFiles.get(0).data) || Arrays.equals(phone, store.keptFiles.get(1).data));
	}

	@Test
	public void theRecordsPhotosShowInTheirGridAndOneIsRemoved() throws Exception {
		loggedIn();
		phonePicture("IMG_0001.jpg");
		phonePicture("IMG_0002.jpg");
		TrainActivity train = start(TrainActivity.class, new Intent(app(), TrainActivity.class));
		pickFromPhone(train, addPhoto(train, "从手机相册选择"), 2);

		TrainPhotoActivity photos = start(TrainPhotoActivity.class, new Intent(app(), TrainPhotoActivity.class));
		GridView grid = (GridView) photos.findViewById(R.id.photo_gridView);
		assertEquals(2, grid.getAdapter().getCount());
		File first = new File((String) grid.getAdapter().getItem(0));
		click(grid.getChildAt(0).findViewById(R.id.del_pic_item));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn));
		assertFalse(first.exists());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(1, new File(MyFileUtils.getTrainPath(app())).listFiles().length);

		// handed a longer list, the adapter binds its new rows
		TrainPhotoAdapter adapter = (TrainPhotoAdapter) grid.getAdapter();
		adapter.addData(Arrays.asList(first.getPath(), first.getPath()));
		adapter.notifyDataSetChanged();
		adapter.getView(1, null, grid);
	}
}
