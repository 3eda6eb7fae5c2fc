/*
 * Drives the upload service end to end against the stub server and the app's content provider.
 * Rows and photo files are laid down as the app's screens would leave them. MainTab is then opened
 * so the service starts, and the looper and AsyncTasks are run until the stub's store shows what
 * arrived. Photos are uploaded first, and the records that refer to them follow, in the same or a
 * later timer round, carrying the file ids the stub returned. Reads of the stub store are
 * synchronized on stub because the service's threads write to it while the test polls. Hosts that
 * cannot be reached or that refuse uploads check that unsent rows and photos are kept for the next
 * round.
 */
package com.project.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.project.model.server.bo.SpecialCheckDetailExt;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.bo.SiteExt;
import com.project.model.server.po.FireDrill;
import com.project.model.server.po.Patrol;
import com.project.phone.AppTestBase;
import com.project.phone.R;
import com.project.phone.provider.db.FireTable;
import com.project.phone.ui.main.MainTab;
import com.project.phone.ui.patrol.PatrolSubmitActivity;
import com.project.phone.ui.train.TrainActivity;
import com.project.phone.utils.MyFileUtils;
import com.project.stub.StubStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FileUploadServiceTest extends AppTestBase {

	/**
	 * Same pattern as the history row's "time" column, so a time can be written to a row and
	 * compared with the patrolDate the stub received.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Every test starts as the logged-in user a1, whom the stub marks as paid.
	 */
	@Before
	public void paidUser() throws Exception {
		loggedIn();
		stub.markPaid("a1");
	}

	private static File photo(String folder, String name) throws IOException {
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		// Four bytes are enough; the tests only check whether the file is uploaded, kept or
		// deleted.
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		out.close();
		return file;
	}

	private static int kept() {
		// Locked on stub because the service's upload thread adds to keptFiles while waitUntil
		// polls this count.
		synchronized (stub) {
			return stub.getStore().keptFiles.size();
		}
	}

	/** Opens MainTab, which starts the upload service, and lets the service's timer make its first round. */
	private static void runUploadService() {
		start(MainTab.class, new Intent(app(), MainTab.class).putExtra("useType", "1"));
		runStartedService(FileUploadService.class);
		// One second is enough for the service's timer to fire its first round.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void inspectionPhotoIsUploadedThenTheInspectionIsSentWithItsFileId() throws Exception {
		// What SiteManageActivity.onActivityResult (request 12) keeps of a faulty point: the history
		// row, and the photo CameraManager names pic_<time>_<taskTime>_<siteId>.jpg, in the point's
		// upload folder.
		String time = SDF.format(new Date());
		// The row is state 1 with a fault description; the photo below is the one that must travel
		// with it.
		pendingInspection(time, 1, "压力不足");
		// The middle number is the row's time parsed back to milliseconds with the same SDF, so it
		// matches the row's "time" column to the second; for example a time of 12:00:00 gives that
		// instant's epoch milliseconds.
		File photo = photo(MyFileUtils.getUploadFaultPath(app(), "s1"),
				"pic_" + System.currentTimeMillis() + "_" + SDF.parse(time).getTime() + "_s1.jpg");

		runUploadService();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (stub) {
					// The stub already holds one patrol, so a size of 2 means this one arrived,
					// and an empty history table means the row was removed once it was sent.
					return stub.getStore().patrols.size() == 2 && rows(FireTable.History.CONTENT_URI, null) == 0;
				}
			}
		});
		// The only upload is the photo, so it is the first kept file.
		StubStore.KeptFile file = stub.getStore().keptFiles.get(0);
		assertEquals(photo.getName(), file.fileName);
		assertEquals("a1", file.createUser);
		assertEquals("c1", file.orgId);
		Patrol patrol = stub.getStore().patrols.get(1);
		// The patrol carries the id the stub gave the photo, which shows that the photo went first
		// and the record followed with its result.
		assertEquals(file.fileId, patrol.getFileId());
		assertEquals("s1", patrol.getSiteId());
		assertEquals("k1", patrol.getTaskId());
		assertEquals(Integer.valueOf(1), patrol.getPatrolState());
		assertEquals("压力不足", patrol.getPatrolDes());
		assertEquals(time, SDF.format(patrol.getPatrolDate()));
		// The photo is deleted from the upload folder once it has been sent.
		assertFalse(photo.exists());
	}

	/** What SiteManageActivity keeps of an inspection of point s1 that is not sent yet. */
	private static void pendingInspection(String time, int state, String description) {
		ContentValues values = new ContentValues();
		values.put("userId", "a1");
		values.put("userFullName", "张三");
		values.put("siteId", "s1");
		values.put("patrolDes", description);
		values.put("patrolState", state);
		values.put("isUpload", "0");
		values.put("uuid", "u1");
		values.put("time", time);
		values.put("qrCode", "QR0001");
		values.put("taskId", "k1");
		values.put("orgId", "c1");
		app().getContentResolver().insert(Uri.withAppendedPath(FireTable.History.CONTENT_URI, ""), values);
	}

	/**
	 * Polled by waitUntil; becomes true once the stub holds that many patrols and every history
	 * row is gone.
	 */
	private static Callable<Boolean> sent(final int patrols) {
		return new Callable<Boolean>() {
			public Boolean call() {
				synchronized (stub) {
					return stub.getStore().patrols.size() == patrols && rows(FireTable.History.CONTENT_URI, null) == 0;
				}
			}
		};
	}

	@Test
	public void anEarlierInspectionOfThePointIsSentTooWhenTheOneWithAPhotoGoes() throws Exception {
		// This inspection is one minute older, normal (state 0) and has no photo of its own.
		String earlier = SDF.format(new Date(System.currentTimeMillis() - 60000));
		String time = SDF.format(new Date());
		pendingInspection(earlier, 0, "正常");
		pendingInspection(time, 1, "压力不足");
		photo(MyFileUtils.getUploadFaultPath(app(), "s1"),
				"pic_" + System.currentTimeMillis() + "_" + SDF.parse(time).getTime() + "_s1.jpg");

		runUploadService();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (stub) {
					// Only the inspection with the photo has gone at this point, so only two
					// patrols are waited for.
					return stub.getStore().patrols.size() == 2;
				}
			}
		});
		// The next rounds find the photo folder empty, then send what is left.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Runs the task the first 10-second round queued, before the next round is idled.
		drainAsyncTasks();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Three patrols: the stub's own, the faulty inspection, and now the earlier one.
		waitUntil(sent(3));
		// Index 2 is the last arrival, and it is the earlier inspection, so it went after the one
		// with the photo.
		assertEquals(earlier, SDF.format(stub.getStore().patrols.get(2).getPatrolDate()));
		assertEquals("正常", stub.getStore().patrols.get(2).getPatrolDes());
	}

	@Test
	public void anInspectionTheServerDidNotTakeIsKeptWholeAndSentAgain() throws Exception {
		pendingInspection(SDF.format(new Date()), 1, "压力不足");
		// The company server cannot be reached.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("SERVICEURL", "127.0.0.1:1").commit();
		// Nothing listens on port 1, so every send this round fails to connect.
		runUploadService();
		// The round's task, then the sending it queued.
		drainAsyncTasks();
		drainAsyncTasks();
		// The failed send left the row in place with isUpload still "0" and every field as
		// written.
		assertEquals(1, rows(FireTable.History.CONTENT_URI, null));
		assertEquals(1, rows(FireTable.History.CONTENT_URI, "isUpload=? and patrolDes=? and orgId=? and qrCode=?", "0", "压力不足",
				"c1", "QR0001"));

		// The server is reachable again, and the next 10-second round sends the kept row.
		app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("SERVICEURL", stub.getHost()).commit();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitUntil(sent(2));
		assertEquals("压力不足", stub.getStore().patrols.get(1).getPatrolDes());
	}

	@Test
	public void aPhotoTheUploadHostRefusesIsKeptForTheNextRound() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the host
		// address.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/file/upload.htm", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				// The whole upload body is read before answering, so the reply never cuts off the
				// client's write.
				while (in.read() >= 0) {
					// the whole request first
				}
				byte[] answer = "{\"responseCode\":\"100001\"}".getBytes("UTF-8");
				// The HTTP status is 200, so the service can only see the refusal in the body's
				// responseCode.
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		host.start();
		try {
			String refusing = "127.0.0.1:" + host.getAddress().getPort();
			// Both the stub's pictureUrl and the UPLOADURL preference point at the refusing host,
			// so the upload reaches it whichever address the service uses.
			stub.getStore().pictureUrl = refusing;
			app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit().putString("UPLOADURL", refusing).commit();
			File photo = photo(MyFileUtils.getUploadPatrolPath(app()), "pic_" + System.currentTimeMillis() + "_d1.jpg");
			runUploadService();
			drainAsyncTasks();
			// After the round, the refused photo is still on disk for a later try.
			assertTrue(photo.exists());
		} finally {
			// This is in finally, so the port is released even when an assertion fails.
			host.stop(0);
		}
	}

	@Test
	public void finishedSpecialCheckIsSentWithItsItemsPhotos() throws Exception {
		// The check at its last step on the server, with one item, as PatrolListActivity hands it on.
		SpecialCheckExt check = new SpecialCheckExt();
		check.setCheckId("sc1");
		check.setOrgId("c1");
		check.setOrgName("示例消防安全有限公司");
		check.setCheckUser("张三");
		check.setCheckDate(new Date());
		// 3 is the step this check stands at on the stub; ending it must raise it to 4, as
		// asserted below.
		check.setSubState(3);
		SpecialCheckDetailExt item = new SpecialCheckDetailExt();
		item.setDetailId("d1");
		item.setCheckId("sc1");
		item.setOrgId("c1");
		item.setFieldName("消防通道是否畅通");
		item.setCheckDescribe("通道畅通");
		item.setSubmitState("insert");
		// The service's threads read these lists, so they are changed under the same lock.
		synchronized (stub) {
			stub.getStore().specialChecks.add(check);
			stub.getStore().checkDetails.add(item);
		}
		check.setDetailList(Arrays.asList(item));
		// The item's photo, named by CameraManager pic_<time>_<detailId>.jpg.
		photo(MyFileUtils.getPatrolIDPath(app(), "d1"), "pic_" + System.currentTimeMillis() + "_d1.jpg");

		PatrolSubmitActivity submit = start(PatrolSubmitActivity.class,
				new Intent(app(), PatrolSubmitActivity.class).putExtra("specialCheckExt", check));
		((EditText) submit.findViewById(R.id.advice_edt)).setText("保持通道畅通");
		// Submitting leaves the check for the service to send.
		click(submit.findViewById(R.id.submitBtn));
		runUploadService();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The first round uploads the item's photo: one kept file and an empty upload
				// folder.
				return kept() == 1 && new File(MyFileUtils.getUploadPatrolPath(app())).list().length == 0;
			}
		});
		// The next round finds the photos sent and ends the check with their ids.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A single Business row with isSave "0" marks that the check has been ended.
				return rows(FireTable.Business.CONTENT_URI, "isSave=?", "0") == 1;
			}
		});
		SpecialCheckExt ended = stub.getStore().specialCheck("sc1");
		assertEquals(Integer.valueOf(4), ended.getSubState());
		assertEquals("保持通道畅通", ended.getSuggestion());
		SpecialCheckDetailExt sent = stub.getStore().checkDetails.get(0);
		// There is one photo, so fileIds holds just that photo's id.
		assertEquals(stub.getStore().keptFiles.get(0).fileId, sent.getFileIds());
		assertEquals("update", sent.getSubmitState());
		assertEquals("通道畅通", sent.getCheckDescribe());
	}

	@Test
	public void trainingRecordIsSentWithItsPhotos() throws Exception {
		photo(MyFileUtils.getTrainPath(app()), "IMG_0001.jpg");
		TrainActivity train = start(TrainActivity.class, new Intent(app(), TrainActivity.class));
		int[] fields = { R.id.train_date, R.id.train_addr, R.id.train_header, R.id.train_content, R.id.train_plan,
				R.id.train_people, R.id.train_result, R.id.train_advice };
		String[] texts = { "2024-05-06", "一楼大厅", "王经理", "灭火器使用", "分组演练", "全体员工", "效果良好", "每季度一次" };
		// fields and texts are paired by index and have the same length, eight.
		for (int i = 0; i < fields.length; i++) {
			((TextView) train.findViewById(fields[i])).setText(texts[i]);
		}
		// The header's right button saves the training record for the service to send.
		click(train.findViewById(R.id.header_right));
		runUploadService();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return kept() == 1 && new File(MyFileUtils.getUploadTrainPath(app())).list().length == 0;
			}
		});
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The Train row is removed once the record has been sent.
				return rows(FireTable.Train.CONTENT_URI, null) == 0;
			}
		});
		FireDrill drill = stub.getStore().fireDrills.get(0);
		assertEquals(stub.getStore().keptFiles.get(0).fileId, drill.getFilesId());
		assertEquals("c1", drill.getCompanyId());
		assertEquals("王经理", drill.getDrillPersonLiable());
		assertEquals("全体员工", drill.getParticipant());
		// The date was typed without a time, so it arrives at midnight.
		assertEquals("2024-05-06 00:00:00", SDF.format(drill.getDrillDate()));
	}

	/** What EditSiteActivity.addSite keeps of a point added offline: siteId "-1" until it is sent. */
	private static void addOfflinePoint(String qrCode) {
		ContentValues values = new ContentValues();
		values.put("searchCycle", "day");
		values.put("orgId", "c1");
		// "-1" stands for a point the server has not given an id yet; the tests watch for it to
		// change.
		values.put("siteId", "-1");
		values.put("siteTypeName", "灭火器");
		values.put("siteTypeId", "t1");
		values.put("address", "三楼东侧");
		values.put("uuid", "u9");
		values.put("qrCode", qrCode);
		values.put("siteTypeIds", "t1");
		values.put("planIds", "p1");
		app().getContentResolver().insert(Uri.withAppendedPath(FireTable.Site.CONTENT_URI, ""), values);
	}

	private static String localSiteId() {
		Cursor cursor = app().getContentResolver().query(Uri.withAppendedPath(FireTable.Site.CONTENT_URI, ""), null,
				"uuid=?", new String[] { "u9" }, null);
		cursor.moveToFirst();
		String siteId = cursor.getString(cursor.getColumnIndexOrThrow("siteId"));
		cursor.close();
		return siteId;
	}

	@Test
	public void pointAddedOfflineIsInsertedAndTakesTheServersId() throws Exception {
		addOfflinePoint("QR0009");
		runUploadService();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Ends when the service has written the server's id over "-1".
				return !"-1".equals(localSiteId());
			}
		});
		// The stub starts with three points (asserted in the next test), so index 3 is the one
		// just inserted.
		SiteExt site = stub.getStore().sites.get(3);
		assertEquals(site.getSiteId(), localSiteId());
		assertEquals("QR0009", site.getQrCode());
		assertEquals("c1", site.getOrgId());
		assertEquals("t1", site.getSiteTypeId());
		assertEquals("三楼东侧", site.getAddress());
		// The planIds column became the point's plan list.
		assertEquals("p1", site.getPlanList().get(0).getPlanId());
	}

	@Test
	public void pointTheServerRefusesStaysForTheNextRound() throws Exception {
		addOfflinePoint("QR0003");
		runUploadService();
		drainAsyncTasks();
		// QR0003 is on point s3: refused (300001), the point stays unsent.
		assertEquals("-1", localSiteId());
		assertEquals(3, stub.getStore().sites.size());
		synchronized (stub) {
			// Removing s3 frees QR0003, so the next round's insert can succeed.
			stub.getStore().sites.remove(stub.getStore().site("s3"));
		}
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !"-1".equals(localSiteId());
			}
		});
		assertEquals("三楼东侧", stub.getStore().site(localSiteId()).getAddress());
	}
}
